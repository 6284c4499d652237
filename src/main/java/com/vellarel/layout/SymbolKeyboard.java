/*
 * Portrait symbol keyboard whose keys are portrait LatinKeys and whose reported height grows by
 * the bottom padding preference.
 */
package com.vellarel.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;

import com.vellarel.LatinKey;
import com.vellarel.R;

public class SymbolKeyboard extends PaddedKeyboard {

    public SymbolKeyboard(Context context, int layoutTemplateResId) {
        super(context, layoutTemplateResId, Configuration.ORIENTATION_PORTRAIT);
        SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Read after the superclass finishes, then added by PaddedKeyboard.getHeight; it is 0 when
        // unset.
        extraHeight = defaultSharedPrefs.getInt(context.getString(R.string.prefer_portrait_botton_padding_height), 0);
    }

    @SuppressLint("NewApi")
    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        // Called while the platform Keyboard parses the XML, so the keys are already LatinKeys
        // when PaddedKeyboard casts them.
        return new LatinKey(res, parent, x, y, parser, Configuration.ORIENTATION_PORTRAIT);
    }
}
