/*
 * Click handler that opens the system input method settings screen, where the keyboard can be
 * enabled.
 */
package com.vellarel.activity;

import android.content.Intent;
import android.view.View;

class InputMethodSettingsClickListener implements android.view.View.OnClickListener {

	final ConfigurationFragment configurationFragment;
	
	InputMethodSettingsClickListener(ConfigurationFragment configurationFragment) {
		this.configurationFragment = configurationFragment;
	}
	
	@Override
	public void onClick(View v) {
		// The action string alone selects the system screen; no component is named.
		Intent intent = new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
		configurationFragment.startActivity(intent);					
	}

}
