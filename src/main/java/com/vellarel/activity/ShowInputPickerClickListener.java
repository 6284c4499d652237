/*
 * Click handler that opens the system input method picker so the user can switch keyboards.
 */
package com.vellarel.activity;

import android.app.Service;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowInputPickerClickListener implements android.view.View.OnClickListener {

	final ConfigurationFragment configurationFragment;
	
	ShowInputPickerClickListener(ConfigurationFragment configurationFragment) {
		this.configurationFragment = configurationFragment;
	}
		
	@Override
	public void onClick(View v) {
		// The system service comes from the hosting activity, so the fragment must be attached at
		// click time.
		InputMethodManager imm = (InputMethodManager) configurationFragment.getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
		imm.showInputMethodPicker();					
	}

}
