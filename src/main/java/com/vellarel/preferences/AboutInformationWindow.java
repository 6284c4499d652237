/*
 * Shows one alert dialog whose title and text depend on the "about_information_type" intent extra.
 * For "terms" and "credits" the text is read from raw resources, and for "pro" it comes from
 * string resources. The dialog ignores touches outside it, and its dismissal finishes the activity
 * through AboutInformationDismissListener.
 */
package com.vellarel.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.vellarel.KeyboardUtils;
import com.vellarel.R;

public class AboutInformationWindow extends Activity 
{
	/**
	 * Must run after title and message are set, because the builder takes their values at this
	 * point.
	 */
	private AlertDialog.Builder buildDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title)
						.setMessage(message)
						.setPositiveButton(getResources().getString(R.string.default_dialog_ok), new AboutInformationOkListener(this));
		return builder;
	}
	
	String title="";
	String message="";
	
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// A value other than the three below leaves title and message as empty strings.
		String information_type=getIntent().getStringExtra("about_information_type");
		if(information_type.equals("terms"))
		{
			title=getString(R.string.prefer_terms_title);
			message = KeyboardUtils.readRawResource(this.getBaseContext(), R.raw.terms).toString();
		}
		else if(information_type.equals("credits"))
		{
			title=getString(R.string.prefer_credits_title);
			message = KeyboardUtils.readRawResource(this.getBaseContext(), R.raw.credits).toString();
		}
		else if(information_type.equals("pro"))
		{
			title=getString(R.string.prefer_information_pro_title);
			message=getString(R.string.prefer_information_pro_desc);
		}
		
		// Touch-outside cancelling is turned off and the dismiss listener is added before show, so
		// every way of closing the dialog ends the activity.
		AlertDialog dialog=buildDialog().create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new AboutInformationDismissListener(this));
		
		dialog.show();
	}
}
