/*
 * Opens AboutInformationWindow in "credits" mode when its preference is clicked, using the
 * fragment's activity as context, and returns true to mark the click handled.
 */
package com.vellarel.preferences;

import android.content.Intent;
import android.preference.Preference;

class CreditsClickListener implements Preference.OnPreferenceClickListener
{
	final ImeSettingsFragment fragment;

	CreditsClickListener(ImeSettingsFragment argFragment)
	{
		fragment=argFragment;
	}

	public boolean onPreferenceClick(Preference preference)
    {
		Intent in = new Intent(fragment.getActivity(),AboutInformationWindow.class);
		in.putExtra("about_information_type", "credits");
		fragment.startActivity(in);
		return true;
   	}
}
