/*
 * Opens PreferenceDialogWindowActivity for a result with request code 1; confirming stores the
 * global reset time, and that write recreates the settings screen.
 */
package com.vellarel.preferences;

import android.content.Intent;
import android.preference.Preference;

import com.vellarel.PreferenceDialogWindowActivity;

class ResetGlobalClickListener implements Preference.OnPreferenceClickListener
{
	final ImeSettingsFragment fragment;

	ResetGlobalClickListener(ImeSettingsFragment argFragment)
	{
		fragment=argFragment;
	}

	public boolean onPreferenceClick(Preference preference) 
    {
		Intent in = new Intent(fragment.getActivity(),PreferenceDialogWindowActivity.class);
		fragment.startActivityForResult(in, 1);
		return true;
   	}
}
