/*
 * Saves the chosen keyboard language under the keyboard_current_language key when the list
 * preference changes, first turning "auto" into a concrete code. The write happens only when the
 * code differs from the stored one, so ImePreferences recreates the screen only on a real change.
 */
package com.vellarel.preferences;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.vellarel.LanguageUtils;
import com.vellarel.R;
import com.vellarel.SoftKeyboard;

import java.util.Locale;

class LanguageChangeListener implements Preference.OnPreferenceChangeListener
{
	final ImeSettingsFragment fragment;

	LanguageChangeListener(ImeSettingsFragment argFragment)
	{
		fragment=argFragment;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
        String new_language=(String)newValue;
       
        // "auto" is replaced by the normalized code taken from the running SoftKeyboard instance,
        // or from the device language when no keyboard runs.
        if(new_language.equals("auto")) new_language=LanguageUtils.normalizeLanguageCode(SoftKeyboard.getInstance()!=null ? SoftKeyboard.getInstance().getLanguageCode() : Locale.getDefault().getLanguage());

        SharedPreferences shPrefs=PreferenceManager.getDefaultSharedPreferences(fragment.getActivity().getBaseContext());
        // Falls back to the default language resource when the key has never been written.
        String current_language=shPrefs.getString(fragment.getString(R.string.keyboard_current_language), fragment.getString(R.string.default_keyboard_language));

        if(!new_language.equals(current_language))
        {
            SharedPreferences.Editor editor=shPrefs.edit();
            editor.putString(fragment.getString(R.string.keyboard_current_language),new_language);
            editor.apply();
        }
        // Returning true lets the list preference store the raw choice as well, which may still be
        // "auto".
        return true;
	}
}
