/*
 * Landscape letter keyboard that parses each key as a landscape LatinKey, which the casts in
 * IconKeyboard need, and takes its bottom padding from the landscape padding preference.
 */
package com.vellarel.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;

import com.vellarel.LatinKey;
import com.vellarel.R;

public class LandscapeLetterKeyboard extends IconKeyboard{
	

	public LandscapeLetterKeyboard(Context context, int xmlLayoutResId, boolean isRefreshable) {
		super(context, xmlLayoutResId, isRefreshable, Configuration.ORIENTATION_LANDSCAPE);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String paddingKey = context.getString(R.string.prefer_landscape_botton_padding_height);
		// Set after super returns, so the IconKeyboard constructor still sees 0; an unset
		// preference also leaves 0.
		bottomPadding = preferences.getInt(paddingKey, 0);

	}

	@Override
	@SuppressLint("NewApi")
	protected Keyboard.Key createKeyFromXml(Resources res, Keyboard.Row parent, int x, int y,
            XmlResourceParser parser) {
		// Called by the Keyboard parser inside the super constructor, before this constructor's
		// body runs.
		return new LatinKey(res, parent, x, y, parser, Configuration.ORIENTATION_LANDSCAPE);
	}


}
