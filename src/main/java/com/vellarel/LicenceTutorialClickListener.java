/*
 * On click, saves licence acceptance, opens the tutorial activity, then dismisses the licence
 * dialog.
 */
package com.vellarel;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class LicenceTutorialClickListener implements OnClickListener{

	final LicenceDialogWindow licenceDialog;
	
	LicenceTutorialClickListener(LicenceDialogWindow dialog){
		licenceDialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		licenceDialog.saveLicenceAcceptance();
		
		//launch tutorial activity
		Intent i = new Intent(licenceDialog, TutorialDialogWindow.class);
		licenceDialog.startActivity(i);
		
		licenceDialog.licenceDialog.dismiss();
		
	}
}
