/*
 * Dialog preference that edits one persisted int through a seek bar. The setters store the range,
 * description and default. onBindDialogView loads the saved value and turns it into seek-bar
 * progress by subtracting minValue, and value keeps that offset form. SeekBarPositiveListener adds
 * minValue back and persists the result only when OK is pressed.
 */
package com.vellarel.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vellarel.R;

public class SeekBarDialogPreference extends DialogPreference {

	int minValue;
	private int maxValue;
	private String description;
	
	int defaultValue;
	
	SeekBar seekBar;
	
	/**
	 * Holds an offset from minValue, not the stored number; with a range of -5 to 5, a stored 2 is
	 * held as 7.
	 */
	int value;
	
	final void setValue(int value) {
		this.value = value;
	}
	
	public SeekBarDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Until setRange and setDefaultValue are called, the range is 0 to 10 and the default is
		// 0.
		setPersistent(true);
		minValue=0;
		maxValue=10;
		description="";
		defaultValue=minValue;
	}
	
    public void setDefaultValue(int defaultValue) 
    {
		this.defaultValue=defaultValue;
	}

	public void setRange(int minimum, int maximum) 
    {
		minValue=minimum;
        maxValue=maximum;
    }

    public void setDescription(String descr)
    {
    	description=descr;
    }

    // Makes persistInt reachable from the dialog listeners of this package
    @Override
    protected boolean persistInt(int value)
    {
    	return super.persistInt(value);
    }

    @Override
	public void onBindDialogView(View v)
    {
		super.onBindDialogView(v);
		
		// Falls back to defaultValue when nothing has been persisted yet.
		int loaded_preference=getPersistedInt(defaultValue);
		final TextView seek_bar_current_info=(TextView)v.findViewById(R.id.current_info_text_view);
		seek_bar_current_info.setText(String.valueOf(loaded_preference));
		
		setValue(loaded_preference-minValue);
		
		seekBar=(SeekBar)v.findViewById(R.id.preference_seek_bar);
		// The bar runs from 0 to max minus min, so a range of 96 to 192 gives 96 steps.
		seekBar.setMax(maxValue-minValue);
		seekBar.setProgress(loaded_preference-minValue);
		
		((TextView)v.findViewById(R.id.min_info_text_view)).setText(String.valueOf(minValue));
		((TextView)v.findViewById(R.id.max_info_text_view)).setText(String.valueOf(minValue+seekBar.getMax()));
		
		seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this,seek_bar_current_info));
		
		((Button)v.findViewById(R.id.seek_bar_reset_value_button)).setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				// Reset shows and selects the default, but nothing is saved until OK is pressed.
				setValue(defaultValue-minValue);
				
				seekBar.setProgress(defaultValue-minValue);
				
				seek_bar_current_info.setText(String.valueOf(defaultValue));
			}
		});
		
		((TextView)v.findViewById(R.id.description_text_view)).setText(description);
    }

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
	{
		super.onPrepareDialogBuilder(builder);
		
		// Sets a positive button whose listener saves the value; there is no save on close apart
		// from this button.
		builder.setPositiveButton("OK", new SeekBarPositiveListener(this));
	}
}
