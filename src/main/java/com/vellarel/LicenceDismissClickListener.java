/*
 * Closes the licence dialog held by the given window when clicked, without saving acceptance.
 */
package com.vellarel;

import android.view.View;
import android.view.View.OnClickListener;

class LicenceDismissClickListener implements OnClickListener{

	final LicenceDialogWindow licenceDialog;
	
	LicenceDismissClickListener(LicenceDialogWindow dialog){
		licenceDialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		licenceDialog.licenceDialog.dismiss();	
	}

}
