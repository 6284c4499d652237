/*
 * Enables the licence button only while the clicked check box is ticked, so unticking disables it
 * again.
 */
package com.vellarel;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;

class LicenceCheckBoxListener implements OnClickListener{ 

	final LicenceDialogWindow licenceDialog;
	final Button licenceButton;
	
	LicenceCheckBoxListener(LicenceDialogWindow dialog, Button licenceButton) {
		this.licenceDialog = dialog;
		this.licenceButton = licenceButton;
	}
	
	@Override
	public void onClick(View v) {
		//if licence approved is checked then enable the licence button
		CheckBox cb = (CheckBox) v;
		licenceButton.setEnabled(cb.isChecked());     
	}
}
