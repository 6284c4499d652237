/*
 * When the positive button is pressed, sets the activity result code 1 with an empty intent, then
 * dismisses the dialog.
 */
package com.vellarel;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

class PreferenceDialogPositiveListener implements OnClickListener{
	
	final PreferenceDialogWindowActivity activity;
	
	PreferenceDialogPositiveListener(PreferenceDialogWindowActivity activity){
		this.activity = activity; 
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	Intent intent = new Intent();
    	// 1 is Activity.RESULT_FIRST_USER, not RESULT_OK, which is -1.
    	activity.setResult(1, intent);
    	
    	dialog.dismiss();
	}

}
