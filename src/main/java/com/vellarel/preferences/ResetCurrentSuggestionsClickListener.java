/*
 * Opens PreferenceDialogWindowActivity for a result with request code 2, which
 * ImeSettingsFragment.onActivityResult links to the current-suggestions reset time.
 */
package com.vellarel.preferences;

import android.content.Intent;
import android.preference.Preference;

import com.vellarel.PreferenceDialogWindowActivity;

class ResetCurrentSuggestionsClickListener implements Preference.OnPreferenceClickListener
{
	final ImeSettingsFragment fragment;

	ResetCurrentSuggestionsClickListener(ImeSettingsFragment argFragment)
	{
		fragment=argFragment;
	}

	public boolean onPreferenceClick(Preference preference) 
    {
		Intent in = new Intent(fragment.getActivity(),PreferenceDialogWindowActivity.class);
		fragment.startActivityForResult(in, 2);
		return true;
   	}
}
