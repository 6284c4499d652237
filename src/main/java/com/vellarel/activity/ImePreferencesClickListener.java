/*
 * Click handler that launches the ImePreferences activity from the configuration menu.
 */
package com.vellarel.activity;

import android.content.Intent;
import android.view.View;

import com.vellarel.preferences.ImePreferences;

class ImePreferencesClickListener implements android.view.View.OnClickListener {

	final ConfigurationFragment configurationFragment;
	
	ImePreferencesClickListener(ConfigurationFragment configurationFragment) {
		this.configurationFragment = configurationFragment;
	}
	
	@Override
	public void onClick(View v) {
		Intent preferencesIntent = new Intent(configurationFragment.getActivity(), ImePreferences.class);
		// Starts the preferences activity with the new-task flag set on the intent.
		preferencesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		configurationFragment.startActivity(preferencesIntent);					
	}

}
