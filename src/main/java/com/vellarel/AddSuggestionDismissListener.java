/*
 * Runs when the add-suggestion dialog closes: it has the keyboard service extract its composing
 * word, cancels the dialog, then finishes the hosting activity.
 */
package com.vellarel;

import android.content.DialogInterface;

class AddSuggestionDismissListener implements DialogInterface.OnDismissListener {
    final AddSuggestionDialogWindow window;

    AddSuggestionDismissListener(AddSuggestionDialogWindow window) {
        this.window = window;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SoftKeyboard.getInstance().extractComposingWord();
        dialog.cancel();
        window.finish();
    }
}
