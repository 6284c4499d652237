/*
 * Enables or disables the suggestion options as soon as the switch is toggled, before the new
 * value is saved, and returns true so the value is saved.
 */
package com.vellarel.preferences;

import android.preference.Preference;

class SuggestionsToggleListener implements Preference.OnPreferenceChangeListener
{
	final ImeSettingsFragment fragment;

	SuggestionsToggleListener(ImeSettingsFragment argFragment)
	{
		fragment=argFragment;
	}

	public boolean onPreferenceChange(Preference pref, Object newValue)
	{
		boolean enabled=((Boolean)newValue).booleanValue();
    	fragment.setSuggestionsOptionsEnabled(enabled);
    	return true;
	}
}
