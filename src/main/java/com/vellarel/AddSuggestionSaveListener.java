/*
 * Handles the save button of the add-suggestion dialog. It adds the word fixed at construction to
 * the keyboard's dictionary, then dismisses the dialog, which fires the dialog's dismiss listener.
 */
package com.vellarel;

import android.content.DialogInterface;

class AddSuggestionSaveListener implements DialogInterface.OnClickListener {
    final AddSuggestionDialogWindow window;
    final String word;

    AddSuggestionSaveListener(AddSuggestionDialogWindow window, String word) {
        this.window = window;
        this.word = word;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SoftKeyboard.getInstance().addWordToDictionary(word);
        dialog.dismiss();
    }
}
