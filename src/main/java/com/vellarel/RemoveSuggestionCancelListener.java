/*
 * Cancel handler for the remove-suggestion dialog, doing what the add dialog's cancel does:
 * rebuild the keyboard's suggestions list, then dismiss the dialog passed to onClick.
 */
package com.vellarel;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class RemoveSuggestionCancelListener implements OnClickListener{

	final RemoveSuggestionDialogWindow window;
	
	RemoveSuggestionCancelListener (RemoveSuggestionDialogWindow window){
		this.window = window;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Refreshes the suggestions list before the dialog closes.
		SoftKeyboard.getInstance().updateSuggestionsList();
		dialog.dismiss();
	}

}
