/*
 * Keeps the dialog's value label in step with the seek bar while it moves, and copies the progress
 * into the preference when a touch ends.
 */
package com.vellarel.preferences;

import android.widget.SeekBar;
import android.widget.TextView;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener
{
	final SeekBarDialogPreference preference;
	final TextView valueText;

	SeekBarProgressListener(SeekBarDialogPreference argPreference, TextView argValueText)
	{
		preference=argPreference;
		valueText=argValueText;
	}

	public void onProgressChanged(SeekBar seek_bar, int progress, boolean completed)
	{
		// Progress is an offset, so minValue is added back for display; progress 0 on a 96 to 192
		// range shows 96.
		valueText.setText(String.valueOf(preference.minValue + progress));
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seek_bar)
	{
		// Only a finished touch updates value; progress changes without touch tracking update the
		// label only.
		preference.setValue(seek_bar.getProgress());
	}
}
