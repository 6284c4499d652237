/*
 * Opens the system screen for choosing this input method's subtypes, passing its ID and, when the
 * title is not empty, the helper's title.
 */
package com.vellarel.preferences;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.text.TextUtils;

class SubtypeSettingsClickListener implements Preference.OnPreferenceClickListener
{
	final InputMethodSubtypeHelper helper;
	final Context context;

	SubtypeSettingsClickListener(InputMethodSubtypeHelper arg_helper,Context arg_context)
	{
		helper=arg_helper;
		context=arg_context;
	}

	public boolean onPreferenceClick(Preference preference)
	{
		CharSequence title = helper.getTitle(context);
		Intent intent = new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
		// inputMethodInfo is set by attach, which creates this listener only when inputMethodInfo
		// is non-null.
		intent.putExtra(android.provider.Settings.EXTRA_INPUT_METHOD_ID, helper.inputMethodInfo.getId());
		if(!TextUtils.isEmpty(title))
		{
			intent.putExtra(Intent.EXTRA_TITLE, title);
		}
		// NEW_TASK allows the start from a non-activity context, and CLEAR_TOP removes activities
		// above an existing instance of the target.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		return true;
	}
}
