/*
 * Manages one preference entry that lists this input method's enabled subtypes and opens the
 * system subtype settings. attach must run first: it finds the InputMethodInfo of this package and
 * creates the entry only when that input method has more than one subtype. Until then, refresh and
 * the setters only store values. refresh takes the title from a resource or from text, builds the
 * summary as a comma-joined list of enabled subtype names, and sets the icon.
 */
package com.vellarel.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class InputMethodSubtypeHelper
{
	private InputMethodManager inputMethodManager;
	InputMethodInfo inputMethodInfo;
	private CharSequence titleText;
	private int titleRes;
	private Context context;
	private Drawable icon;
	private int iconRes;
	private Preference preference;
    private int summaryRes;
    
    // finds the input method of this package, null if it is not installed
  	private static InputMethodInfo findInputMethod(Context context, InputMethodManager imm)
  	{
  		InputMethodInfo inputMethodInfo = null;
  		List<InputMethodInfo> properties = imm.getInputMethodList();
  		// The list covers the input methods of all installed packages, and the loop returns the
  		// first one whose package matches.
  		for(int i=0;i<properties.size();i++)
  		{
  			inputMethodInfo = properties.get(i);
  			if(properties.get(i).getPackageName().equals(context.getPackageName())) return inputMethodInfo;
  		}
  		return null;
  	}
  	
  	// title passed to the subtype settings screen
  	CharSequence getTitle(Context context)
  	{
  		// A title resource takes precedence over titleText, and null is returned when neither is
  		// set.
  		return titleRes != 0 ? context.getString(titleRes) : titleText;
  	}
  	
  	private static String getEnabledSubtypesSummary(Context context, InputMethodManager imm, InputMethodInfo ii)
  	{
  		String summary = null;
  		// Returns null unless attach has supplied the context, manager and input method.
  		if(context!=null && imm!=null && ii!=null)
  		{
  			// Passing true also includes implicitly enabled subtypes, not just those the user
  			// turned on.
  			List<InputMethodSubtype> subtypes = imm.getEnabledInputMethodSubtypeList(ii, true);
  			StringBuilder sb = new StringBuilder();
  			final int N = subtypes.size();
  			for(int i=0;i<N;i++)
  			{
  				InputMethodSubtype subtype = subtypes.get(i);
  				// Adds a separator only between names, giving for example "English (US), French".
  				if(sb.length()>0)
  				{
  					sb.append(", ");
  				}
  				sb.append(subtype.getDisplayName(context, ii.getPackageName(), ii.getServiceInfo().applicationInfo));
  			}
  			summary = sb.toString();
  		}
  		return summary;
  	}
    
  	/** Updates title, summary and icon of the subtype preference */
  	public void refresh()
  	{
  		if(preference!=null)
  		{
  			if(titleRes!=0)
  			{
  				preference.setTitle(titleRes);
  			}
  			else if(!TextUtils.isEmpty(titleText))
  			{
  				preference.setTitle(titleText);
  			}
  			
  			CharSequence summary = getEnabledSubtypesSummary(context, inputMethodManager, inputMethodInfo);
  			// A null or empty summary leaves the previous summary in place.
  			if(!TextUtils.isEmpty(summary))
  			{
  				preference.setSummary(summary);
  			}
  			
  			if(iconRes!=0)
  			{
  				preference.setIcon(iconRes);
  			}
  			else if(icon!=null)
  			{
  				preference.setIcon(icon);
  			}
  		}
  	}
  	
  	public void setSummaryRes(int summaryRes)
  	{
  		this.summaryRes = summaryRes;
  		refresh();
  	}
  	
  	/** Adds the subtype preference to the screen when the input method has several subtypes */
  	public boolean attach(Context context, PreferenceScreen root)
  	{
  		this.context = context;
  		inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
  		inputMethodInfo = findInputMethod(context, inputMethodManager);
  		boolean addPreferenceScreen = false;
  		// When there is no matching input method, or it has zero or one subtype, no entry is added
  		// and false is returned.
  		if(inputMethodInfo!=null && inputMethodInfo.getSubtypeCount()>1)
  		{
  			addPreferenceScreen = true;
  			preference = new Preference(context);
  			// The listener keeps this helper so that it reads the title and input method ID at
  			// click time.
  			preference.setOnPreferenceClickListener(new SubtypeSettingsClickListener(this,context));
  			root.addPreference(preference);
  			refresh();
  		}
  		return addPreferenceScreen;
  	}
  	
  	public void setTitleRes(int titleRes)
  	{
  		this.titleRes = titleRes;
  		refresh();
  	}
}
