/*
 * On OK, turns the offset back into a real value by adding minValue and persists it; for example,
 * progress 7 with a minimum of -5 saves 2.
 */
package com.vellarel.preferences;

import android.content.DialogInterface;

class SeekBarPositiveListener implements DialogInterface.OnClickListener 
{
	final SeekBarDialogPreference preference;

	SeekBarPositiveListener(SeekBarDialogPreference argPreference)
	{
		preference=argPreference;
	}

	public void onClick(DialogInterface dialog, int which) 
    {
		preference.persistInt(preference.value + preference.minValue);
    }
}
