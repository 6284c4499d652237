/*
 * Builds the keyboard settings screen from the ime_preferences XML and then sets a range,
 * description and reset default on each seek-bar preference, many of them derived from the
 * display's pixel size. Each reset button opens a confirmation activity with request code 1, 2 or
 * 3, and onActivityResult stores the matching timestamp when the result is 1. Between onStart and
 * onStop, preference changes are reported to ImePreferences.instance, which recreates the activity
 * for the language and global reset keys. The suggestions switch enables or disables the dependent
 * options on every resume and on every toggle.
 */
package com.vellarel.preferences;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;

import com.vellarel.R;

public class ImeSettingsFragment extends BasePreferenceFragment
{
	/**
	 * Kept from onStart so that onStop unregisters from the same object; null until the first
	 * onStart.
	 */
	SharedPreferences shPrefs;
	
	/**
	 * Takes the larger display side in pixels, so the result is the same in either orientation.
	 */
	private int getLongerScreenSide()
	{
		int screen_height=getResources().getDisplayMetrics().heightPixels;
		int screen_width=getResources().getDisplayMetrics().widthPixels;
		// For example, a 1080x1920 display gives 1920 here.
		return screen_height > screen_width ? screen_height : screen_width;
	}
	
	/**
	 * Enables or disables the three suggestion-related entries together; all three keys are
	 * expected to be on the screen.
	 */
	void setSuggestionsOptionsEnabled(boolean enabled)
	{
		Preference minimum_suggestion_depth_preference=findPreference(getString(R.string.prefer_suggestions_min_depth));

		Preference candidates_amount_preference=findPreference(getString(R.string.prefer_suggestions_candidates_amount));

		Preference suggestions_advanced_configuration_screen=findPreference(getString(R.string.prefer_suggestions_advanced_screen));

		candidates_amount_preference.setEnabled(enabled);
		minimum_suggestion_depth_preference.setEnabled(enabled);
		suggestions_advanced_configuration_screen.setEnabled(enabled);
	}

	private int getShorterScreenSide()
	{
		int screen_height=getResources().getDisplayMetrics().heightPixels;
		int screen_width=getResources().getDisplayMetrics().widthPixels;
		// For example, a 1080x1920 display gives 1080 here.
		return screen_height > screen_width ? screen_width : screen_height;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes match the reset listeners: 1 is global, 2 is current suggestions and 3 is
		// all suggestions; only result code 1 stores a time.
		if(requestCode == 1)
		{
			if(resultCode == 1)
			{
				Preference button=findPreference(getString(R.string.prefer_reset_global));
				// The editor writes to the preference's shared preferences; writing the global
				// reset key makes ImePreferences recreate the screen.
				SharedPreferences.Editor editor=button.getEditor();
				editor.putLong(getString(R.string.global_last_reset_time),System.currentTimeMillis());
				editor.apply();
			}
		}
		else if(requestCode == 2)
		{
			if(resultCode == 1)
			{
				Preference button=findPreference(getString(R.string.prefer_reset_current_suggestions));
				SharedPreferences.Editor editor=button.getEditor();
				// Stores the reset moment as milliseconds since the epoch under the
				// current-suggestions key.
				editor.putLong(getString(R.string.current_suggestions_last_reset_time),System.currentTimeMillis());
				editor.apply();
			}
		}
		else if(requestCode == 3)
		{
			if(resultCode == 1)
			{
				Preference button=findPreference(getString(R.string.prefer_reset_all_suggestions));
				SharedPreferences.Editor editor=button.getEditor();
				// Stores the reset moment under the all-suggestions key; ImePreferences does not
				// react to this key.
				editor.putLong(getString(R.string.all_suggestions_last_reset_time),System.currentTimeMillis());
				editor.apply();
			}
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
	{
    	super.onCreate(savedInstanceState);
    	// super.onCreate has already attached the helper, so these calls refresh the subtype entry
    	// at once when that entry exists.
    	setTitleRes(R.string.language_selection_title);
    	setSummaryRes(R.string.select_language);

        // Preferences from the XML are added below the subtype entry that may already be on the
        // screen.
        addPreferencesFromResource(R.layout.ime_preferences);

        ListPreference user_language_list_preference=(ListPreference)findPreference(getString(R.string.prefer_keyboard_user_language));

        // An unset or empty language falls back to the first list entry, and setValueIndex also
        // persists that value.
        if(user_language_list_preference.getValue()==null || user_language_list_preference.getValue().equals("")) user_language_list_preference.setValueIndex(0);
        user_language_list_preference.setOnPreferenceChangeListener(new LanguageChangeListener(this));

        Preference suggestions_functionality_switch_preference=findPreference(getString(R.string.prefer_suggestions_functionality));
        // The toggle listener updates the dependent options immediately, while onResume covers the
        // state restored from storage.
        suggestions_functionality_switch_preference.setOnPreferenceChangeListener(new SuggestionsToggleListener(this));

        SeekBarDialogPreference multikey_preference=(SeekBarDialogPreference)findPreference(getString(R.string.prefer_multikey_sensitivy));
        // A range of -5 to 5 gives a seek bar with 11 positions, where progress 0 means -5.
        multikey_preference.setRange(-5,5);
    	multikey_preference.setDescription(getString(R.string.prefer_multikey_sensitivy_seek_bar_desc));
    	multikey_preference.setDefaultValue(0);
        
    	// These are pixel sides of the current display; the key and multikey ranges below scale
    	// with them.
    	int screen_large=getLongerScreenSide();
    	int screen_small=getShorterScreenSide();

    	
    	SeekBarDialogPreference portrait_key_height_preference=(SeekBarDialogPreference)findPreference(getString(R.string.prefer_portrait_key_height));
        // For example, with a longer side of 1920 the portrait key height ranges from 96 to 192
        // pixels.
        portrait_key_height_preference.setRange(screen_large/20,screen_large/10);
        portrait_key_height_preference.setDescription(getString(R.string.prefer_key_height_desc));
        // getDimension returns pixels as a float, and the cast drops the fraction.
        portrait_key_height_preference.setDefaultValue((int)getResources().getDimension(R.dimen.key_height));
    	
        SeekBarDialogPreference landscape_key_height_preference=(SeekBarDialogPreference)findPreference(getString(R.string.prefer_landscape_key_height));
        // For example, with a shorter side of 1080 this gives 90 to 154, since 1080/7 is
        // truncated.
        landscape_key_height_preference.setRange(screen_small/12,screen_small/7);
        landscape_key_height_preference.setDescription(getString(R.string.prefer_key_height_desc));
        landscape_key_height_preference.setDefaultValue((int)getResources().getDimension(R.dimen.key_height_landscape));
        
        
    	SeekBarDialogPreference portrait_multikey_height_preference=(SeekBarDialogPreference)findPreference(getString(R.string.prefer_portrait_multikey_height));
        // With a longer side of 1920 the range is 192 to 320, and the default is capped at that
        // 320 maximum.
        portrait_multikey_height_preference.setRange(screen_large/10,screen_large/6);
        portrait_multikey_height_preference.setDescription(getString(R.string.prefer_multikey_height_desc));
        portrait_multikey_height_preference.setDefaultValue(Math.min(screen_large/6,(int)getResources().getDimension(R.dimen.multi_key_height)));
    	
        SeekBarDialogPreference landscape_multikey_height_preference=(SeekBarDialogPreference)findPreference(getString(R.string.prefer_landscape_multikey_height));
        // With a shorter side of 1080 the range is 180 to 360.
        landscape_multikey_height_preference.setRange(screen_small/6,screen_small*1/3);
        landscape_multikey_height_preference.setDescription(getString(R.string.prefer_multikey_height_desc));
        landscape_multikey_height_preference.setDefaultValue((int)getResources().getDimension(R.dimen.multi_key_height));
        
        
    	SeekBarDialogPreference portrait_bottom_padding_preference=(SeekBarDialogPreference)findPreference(getString(R.string.prefer_portrait_botton_padding_height));
        // Bottom padding uses fixed bounds of 0 to 100 in both orientations.
        portrait_bottom_padding_preference.setRange(0,100);
        portrait_bottom_padding_preference.setDescription(getString(R.string.prefer_botton_padding_height_desc));
        portrait_bottom_padding_preference.setDefaultValue(0);
    	
        SeekBarDialogPreference landscape_bottom_padding_preference=(SeekBarDialogPreference)findPreference(getString(R.string.prefer_landscape_botton_padding_height));
        landscape_bottom_padding_preference.setRange(0,100);
        landscape_bottom_padding_preference.setDescription(getString(R.string.prefer_botton_padding_height_desc));
        landscape_bottom_padding_preference.setDefaultValue(0);
        
        
        
        SeekBarDialogPreference candidates_dimens_height_preference=(SeekBarDialogPreference)findPreference(getString(R.string.prefer_suggestions_candidates_dimens_total_height));
        candidates_dimens_height_preference.setRange(40,100);
        candidates_dimens_height_preference.setDescription(getString(R.string.prefer_suggestions_candidates_dimens_total_height_desc));
        // The default is the candidate font height plus the vertical padding in pixels; the float
        // sum is truncated to an int.
        candidates_dimens_height_preference.setDefaultValue((int)(getResources().getDimension(R.dimen.candidate_font_height)+getResources().getDimensionPixelSize(R.dimen.candidate_vertical_padding)));
    	
        SeekBarDialogPreference candidates_dimens_font_size_preference=(SeekBarDialogPreference)findPreference(getString(R.string.prefer_suggestions_candidates_dimens_font_size));
        // Font size is kept as a percentage from 70 to 100.
        candidates_dimens_font_size_preference.setRange(70,100);
        candidates_dimens_font_size_preference.setDescription(getString(R.string.prefer_suggestions_candidates_dimens_font_size_desc));
        candidates_dimens_font_size_preference.setDefaultValue(getResources().getInteger(R.integer.candidate_font_height_percent));
        
        
        
        SeekBarDialogPreference candidates_amount_preference=(SeekBarDialogPreference)findPreference(getString(R.string.prefer_suggestions_candidates_amount));
    	candidates_amount_preference.setRange(1,30);
    	candidates_amount_preference.setDescription(getString(R.string.prefer_suggestions_candidates_amount_desc));
    	candidates_amount_preference.setDefaultValue(getResources().getInteger(R.integer.candidates_amount));
        
    	
        // Each reset button opens a confirmation activity, and its answer comes back through
        // onActivityResult under that button's request code.
        Preference reset_global_button_preference=findPreference(getString(R.string.prefer_reset_global));
        reset_global_button_preference.setOnPreferenceClickListener(new ResetGlobalClickListener(this));

        Preference reset_current_suggestions_button_preference=findPreference(getString(R.string.prefer_reset_current_suggestions));
        reset_current_suggestions_button_preference.setOnPreferenceClickListener(new ResetCurrentSuggestionsClickListener(this));

        Preference reset_all_suggestions_button_preference=findPreference(getString(R.string.prefer_reset_all_suggestions));
        reset_all_suggestions_button_preference.setOnPreferenceClickListener(new ResetAllSuggestionsClickListener(this));

        
        Preference terms_button_preference=findPreference(getString(R.string.prefer_terms));
        terms_button_preference.setOnPreferenceClickListener(new TermsClickListener(this));

        Preference credits_button_preference=findPreference(getString(R.string.prefer_credits));
        credits_button_preference.setOnPreferenceClickListener(new CreditsClickListener(this));

        Preference tutorial_button_preference=findPreference(getString(R.string.tutorial_dialog));
        tutorial_button_preference.setOnPreferenceClickListener(new TutorialClickListener(this));
    }

    @Override
	public void onResume()
    {
    	super.onResume();

        // Read on every resume so the dependent options follow the saved switch state, including
        // after the activity is recreated.
        SwitchPreference suggestions_functionality_preference=(SwitchPreference)findPreference(getString(R.string.prefer_suggestions_functionality));
        setSuggestionsOptionsEnabled(suggestions_functionality_preference.isChecked());
    }
	
    @Override
    public void onStart()
    {
        super.onStart();
        // The activity is registered as the listener, not this fragment, and the registration is
        // undone in onStop, so changes made while stopped do not recreate the screen.
        shPrefs = getPreferenceScreen().getSharedPreferences();
        shPrefs.registerOnSharedPreferenceChangeListener(ImePreferences.instance);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // shPrefs stays null if onStart never ran.
        if(shPrefs!=null) shPrefs.unregisterOnSharedPreferenceChangeListener(ImePreferences.instance);
    }
}
