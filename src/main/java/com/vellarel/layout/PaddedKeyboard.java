/*
 * Keyboard base that, once the superclass has parsed the XML layout, fits icons onto keys, numbers
 * each key by row and position, and reports a height enlarged by extraHeight.
 */
package com.vellarel.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.inputmethodservice.Keyboard;

import com.vellarel.LatinKey;
import com.vellarel.SlideMode;

public class PaddedKeyboard extends Keyboard {

    /**
     * getHeight adds this to the parsed height. Subclasses set it after this constructor returns.
     */
    protected int extraHeight = 0;
    @SuppressLint("NewApi")
    public PaddedKeyboard(Context context, int xmlLayoutResId, int orientation) {
        // The platform Keyboard constructor, given mode id 0, builds every key through
        // createKeyFromXml.
        super(context, xmlLayoutResId, 0);

        int xShift = 0;
        int yShift = 0;

        LayerDrawable icon;
        for (Key key : getKeys()) {
            // Every key must be a LatinKey, so subclasses have to create LatinKeys in
            // createKeyFromXml.
            LatinKey latinKey = (LatinKey) key;
            if (latinKey.slideMode == SlideMode.BIG_SLIDING) {
                icon = buildSlidingIcon(latinKey, orientation);
                latinKey.icon = icon;
            } else
            {
                // Only codes listed in KeyIcons.nonCharacterCodes get a replacement icon; other
                // keys keep the icon the layout gave them.
                if (KeyIcons.nonCharacterCodes.contains(latinKey.codes[0])) {
                    latinKey.icon = KeyIcons.getIcon(latinKey.codes[0], orientation);
                }
            }

            // Offsets count keys in reading order. yShift restarts at 0 and xShift advances after
            // a key whose edgeFlags hold EDGE_RIGHT. A three-key row gives (0,0), (0,1), (0,2),
            // and the next row starts at (1,0).
            latinKey.setOffsetX(xShift);
            latinKey.setOffsetY(yShift);
            yShift++;
            if ((latinKey.edgeFlags & EDGE_RIGHT) != 0) {
                yShift = 0;
                xShift++;
            }
        }
    }

    private LayerDrawable buildSlidingIcon(LatinKey key, int orientation){
        return KeyIcons.getLayeredIcon(key, false, orientation);
    }
    @Override
    public int getHeight() {
        return super.getHeight() + extraHeight;
    }
}
