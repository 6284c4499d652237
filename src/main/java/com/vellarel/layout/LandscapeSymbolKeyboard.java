/*
 * Landscape symbol keyboard that parses keys as landscape LatinKey objects and stores the same
 * landscape bottom-padding preference as the letter keyboard in the extraHeight of PaddedKeyboard.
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

public class LandscapeSymbolKeyboard extends PaddedKeyboard{

	
	public LandscapeSymbolKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId, Configuration.ORIENTATION_LANDSCAPE);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String paddingKey = context.getString(R.string.prefer_landscape_botton_padding_height);
		// Defaults to 0 when the preference is unset and is assigned only after the super
		// constructor has parsed the keys.
		extraHeight = preferences.getInt(paddingKey, 0);

	}

	@Override
	@SuppressLint("NewApi")
	protected Keyboard.Key createKeyFromXml(Resources res, Keyboard.Row parent, int x, int y,
            XmlResourceParser parser) {
		return new LatinKey(res, parent, x, y, parser, Configuration.ORIENTATION_LANDSCAPE);
	}

}
