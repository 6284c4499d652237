/*
 * Cancel handler for the add-suggestion dialog: it asks the running keyboard to rebuild its
 * suggestions list, then closes the dialog it was called for.
 */
package com.vellarel;

import android.content.DialogInterface;

class AddSuggestionCancelListener implements DialogInterface.OnClickListener {
    final AddSuggestionDialogWindow window;

    AddSuggestionCancelListener(AddSuggestionDialogWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Suggestions are refreshed before the dialog is dismissed.
        SoftKeyboard.getInstance().updateSuggestionsList();
        dialog.dismiss();
    }
}
