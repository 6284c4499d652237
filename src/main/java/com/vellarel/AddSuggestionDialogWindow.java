/*
 * Shows a yes/no dialog asking whether to save the word passed in the "suggestion" intent extra.
 * The positive button hands the word to a save listener and the negative button goes to a cancel
 * listener. A dismiss listener receives this activity when the dialog closes.
 */
package com.vellarel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

public class AddSuggestionDialogWindow extends Activity {

    private AlertDialog.Builder createAddSuggestionDialogBuilder(String builtWord) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message shows the word in lowercase, but the save listener receives it with its
        // original case.
        builder.setMessage(String.format(getResources().getString(R.string.add_suggestion_dialog_message), builtWord.toLowerCase()))
                .setPositiveButton(R.string.default_dialog_positive, new AddSuggestionSaveListener(this, builtWord))
                .setNegativeButton(R.string.default_dialog_negative, new AddSuggestionCancelListener(this));
        return builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        String builtWord = intent.getStringExtra("suggestion");

        AlertDialog dialog = createAddSuggestionDialogBuilder(builtWord).create();
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new AddSuggestionDismissListener(this));
        dialog.show();
    }
}
