/*
 * Asks whether to remove the word passed in the "suggestion" intent extra, showing it in
 * lowercase. The positive button gives the word with its original case to a remove listener, and
 * the negative button goes to a cancel listener. A dismiss listener receives this activity.
 */
package com.vellarel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

public class RemoveSuggestionDialogWindow extends Activity {

	private AlertDialog.Builder createRemoveSuggestionDialogBuilder(String selectedWord) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				String.format(getResources().getString(R.string.remove_suggestion_dialog_message),
						selectedWord.toLowerCase()))
				.setPositiveButton(R.string.default_dialog_positive,
						new RemoveSuggestionWordListener(this, selectedWord))
				.setNegativeButton(R.string.default_dialog_negative,
						new RemoveSuggestionCancelListener(this));
		return builder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();
		// Reads the same "suggestion" extra key as AddSuggestionDialogWindow.
		String builtWord = intent.getStringExtra("suggestion");

		AlertDialog dialog = createRemoveSuggestionDialogBuilder(builtWord).create();
		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new RemoveSuggestionDismissListener(this));
		dialog.show();
	}
}
