/*
 * Portrait letter keyboard whose keys are all built as portrait LatinKeys, with a bottom padding
 * read from default shared preferences.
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

public class LetterKeyboard extends IconKeyboard {

    public LetterKeyboard(Context context, int layoutTemplateResId, boolean isMultiKey){
        super(context, layoutTemplateResId, isMultiKey, Configuration.ORIENTATION_PORTRAIT);
        SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The padding is stored as an int under the padding preference key and is 0 when unset.
        bottomPadding = defaultSharedPrefs.getInt(context.getString(R.string.prefer_portrait_botton_padding_height), 0);
    }

    @SuppressLint("NewApi")
    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
                                   XmlResourceParser parser) {
        // Portrait is fixed here, whatever orientation the superclass was given.
        return new LatinKey(res, parent, x, y, parser, Configuration.ORIENTATION_PORTRAIT);
    }
}
