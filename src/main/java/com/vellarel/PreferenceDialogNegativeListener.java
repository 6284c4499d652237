/*
 * When the negative button is pressed, sets the activity result code 0 with an empty intent, then
 * dismisses the dialog.
 */
package com.vellarel;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

class PreferenceDialogNegativeListener implements OnClickListener{
	
	final PreferenceDialogWindowActivity activity;
	
	PreferenceDialogNegativeListener(PreferenceDialogWindowActivity activity){
		this.activity = activity; 
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	Intent intent = new Intent();
    	// 0 is the value of Activity.RESULT_CANCELED.
    	activity.setResult(0, intent);
    	
    	dialog.dismiss();
	}

}
