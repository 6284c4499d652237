/*
 * Starts TutorialDialogWindow from the fragment, with no extras, when its preference is clicked,
 * and returns true to mark the click handled.
 */
package com.vellarel.preferences;

import android.content.Intent;
import android.preference.Preference;

import com.vellarel.TutorialDialogWindow;

class TutorialClickListener implements Preference.OnPreferenceClickListener
{
	final ImeSettingsFragment fragment;

	TutorialClickListener(ImeSettingsFragment argFragment)
	{
		fragment=argFragment;
	}

	public boolean onPreferenceClick(Preference preference) 
    {
		Intent in = new Intent(fragment.getActivity(),TutorialDialogWindow.class);
		fragment.startActivity(in);
		return true;
   	}
}
