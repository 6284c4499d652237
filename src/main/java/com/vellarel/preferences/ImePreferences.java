/*
 * Settings activity that always shows ImeSettingsFragment without headers by rewriting its own
 * launch intent, and accepts no other fragment name. It stores itself in a static field so the
 * fragment can register it for shared-preference changes. It recreates itself when the keyboard
 * language key or the global reset time key is written.
 */
package com.vellarel.preferences;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.vellarel.R;

@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ImePreferences extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Set in onCreate to the latest created instance; ImeSettingsFragment registers it in onStart,
	 * which runs after this activity's onCreate.
	 */
	static ImePreferences instance;

	@Override
	public Intent getIntent()
	{
		// The extras go on a copy of the launch intent, which leaves the original intent
		// unchanged.
		final Intent intent = new Intent(super.getIntent());
		intent.putExtra(EXTRA_SHOW_FRAGMENT,
				ImeSettingsFragment.class.getName());
		intent.putExtra(EXTRA_NO_HEADERS, true);
		return intent;
	}

	@Override
	protected boolean isValidFragment(String fragmentName)
	{
		return ImeSettingsFragment.class.getName().equals(fragmentName);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance=this;
		setTitle(R.string.settings_name);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@SuppressLint("NewApi")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences shPrefs, String key)
	{
		
		// Rebuilds the screen when the keyboard language or the global reset time is written, so
		// the shown values reload. A clear() reports a null key.
		if (getString(R.string.keyboard_current_language).equals(key))
		{
			recreate();
		}
		else if (getString(R.string.global_last_reset_time).equals(key))
		{
			recreate();
		}
	}
}
