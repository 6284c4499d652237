/*
 * When the dialog closes for any reason, asks the SoftKeyboard singleton to extract the composing
 * word, then cancels the dialog and finishes the window.
 */
package com.vellarel;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class RemoveSuggestionDismissListener implements OnDismissListener{

	final RemoveSuggestionDialogWindow window;
	
	RemoveSuggestionDismissListener (RemoveSuggestionDialogWindow window){
		this.window = window;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		SoftKeyboard.getInstance().extractComposingWord();
		dialog.cancel();
		window.finish();
	}

}
