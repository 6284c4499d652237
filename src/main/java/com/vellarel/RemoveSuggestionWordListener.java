/*
 * On click, removes the stored word from the SoftKeyboard singleton's dictionary and dismisses the
 * dialog, which also fires the dialog's dismiss listener if one is set.
 */
package com.vellarel;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class RemoveSuggestionWordListener implements OnClickListener{

	final RemoveSuggestionDialogWindow window;
	final String word;
	
	RemoveSuggestionWordListener (RemoveSuggestionDialogWindow window, String word){
		this.window = window;
		this.word = word;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SoftKeyboard.getInstance().removeWordFromDictionary(word);
		dialog.dismiss();
	}

}
