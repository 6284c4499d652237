package com.vellarel;

import android.content.DialogInterface;

class AddSuggestionPositiveListener implements DialogInterface.OnClickListener {
    final AddSuggestionDialogWindow window;

    AddSuggestionPositiveListener(AddSuggestionDialogWindow ww) {
        this.window = ww;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Suggestions are refreshed before the dialog is dismissed.
        SoftKeyboard.getInstance().updateSuggestionsList();
        dialog.dismiss();
    }
}
