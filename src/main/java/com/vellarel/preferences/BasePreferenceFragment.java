/*
 * Base for preference fragments that start from an empty preference screen built in code.
 * InputMethodSubtypeHelper adds an entry for this input method's subtypes to that screen, and the
 * entry is refreshed on each resume so its summary matches the enabled subtypes.
 */
package com.vellarel.preferences;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class BasePreferenceFragment extends PreferenceFragment
{
    private final InputMethodSubtypeHelper helper=new InputMethodSubtypeHelper();
    
    public void setTitleRes(int resId)
    {
        helper.setTitleRes(resId);
    }
    
    public void setSummaryRes(int resId)
    {
    	helper.setSummaryRes(resId);
    }

  	@Override
    public void onCreate(Bundle savedInstanceState)
  	{
  		super.onCreate(savedInstanceState);
  		Activity act = getActivity();
  	    // The screen must exist before attach, which appends the subtype entry to it; preferences
  	    // a subclass adds after super.onCreate come below that entry.
  	    setPreferenceScreen(getPreferenceManager().createPreferenceScreen(act));
  	    helper.attach(act, getPreferenceScreen());
  	}

  	@Override
	public void onResume()
  	{
  		super.onResume();
  		helper.refresh();
  	}
}
