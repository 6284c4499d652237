package com.vellarel;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

/**
 * Cancels the dialog and finishes the preference dialog activity when the dialog is dismissed.
 */
class PreferenceDialogDismissListener implements OnDismissListener{

	/**
	 * Closing the dialog by any means finishes this activity too.
	 */
	final PreferenceDialogWindowActivity activity;
	
	PreferenceDialogDismissListener(PreferenceDialogWindowActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs on every dismissal, whether by button or back press.
		dialog.cancel();
		activity.finish();
	}
}
