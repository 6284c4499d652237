/*
 * Opens PreferenceDialogWindowActivity for a result with request code 3, which
 * ImeSettingsFragment.onActivityResult links to the all-suggestions reset time.
 */
package com.vellarel.preferences;

import android.content.Intent;
import android.preference.Preference;

import com.vellarel.PreferenceDialogWindowActivity;

class ResetAllSuggestionsClickListener implements Preference.OnPreferenceClickListener
{
	final ImeSettingsFragment fragment;

	ResetAllSuggestionsClickListener(ImeSettingsFragment argFragment)
	{
		fragment=argFragment;
	}

	public boolean onPreferenceClick(Preference preference) 
    {
		Intent in = new Intent(fragment.getActivity(),PreferenceDialogWindowActivity.class);
		fragment.startActivityForResult(in, 3);
		return true;
   	}
}
