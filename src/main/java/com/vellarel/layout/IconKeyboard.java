/*
 * Keyboard that, once the XML layout is parsed, gives each key an icon and keeps two icon lists in
 * getKeys order, one normal and one pressed. Big sliding keys get a nine-glyph layered icon from
 * KeyIcons, with capitalized glyphs in the pressed version; other keys keep one icon in both
 * lists. applyPressedIcons and applyNormalIcons put one list onto the keys and redraw the view,
 * but only for refreshable keyboards. getHeight adds bottomPadding, which subclasses set after
 * this constructor has run.
 */
package com.vellarel.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.inputmethodservice.Keyboard;

import com.vellarel.LatinKey;
import com.vellarel.LatinKeyboardView;
import com.vellarel.SlideMode;

import java.util.ArrayList;
import java.util.List;

public class IconKeyboard extends Keyboard{

	private boolean refreshable = false;
	private List normalIcons = new ArrayList();
	private List pressedIcons = new ArrayList();
	protected int bottomPadding = 0;
	

	@SuppressLint("NewApi")
	public IconKeyboard(Context context, int xmlLayoutResId, boolean isRefreshable, int orientation) {
		super(context, xmlLayoutResId, 0);
		this.refreshable = isRefreshable;
			
		int xMarker = 0;
        int yMarker = 0;
		for (Key key : getKeys()){
			// The cast needs every parsed key to be a LatinKey, which subclasses ensure by
			// overriding createKeyFromXml.
			LatinKey latinKey = (LatinKey) key;
			if (latinKey.slideMode == SlideMode.BIG_SLIDING){
				LayerDrawable normalIcon = createPlainIcons(latinKey, orientation);
				LayerDrawable pressedIcon = createSlidingIcons(latinKey, orientation);
				normalIcons.add(normalIcon);
				pressedIcons.add(pressedIcon);
				latinKey.icon = normalIcon;
			}
			else {
				// Service keys take their orientation-specific icon from KeyIcons; other keys keep
				// whatever icon the XML gave them.
				if (KeyIcons.nonCharacterCodes.contains(latinKey.codes[0])){
					latinKey.icon = KeyIcons.getIcon(latinKey.codes[0], orientation);
				}
				// The key keeps its own icon in both lists, so they stay paired with the keys.
				normalIcons.add(latinKey.icon);
				pressedIcons.add(latinKey.icon);
			}
			
            // X counts the rows finished so far and Y the position within the row: two rows of
            // three give (0,0) (0,1) (0,2) (1,0) (1,1) (1,2). A key whose edge flags hold
            // EDGE_RIGHT ends a row.
            latinKey.setOffsetX(xMarker);
            latinKey.setOffsetY(yMarker);
            yMarker = yMarker + 1;
            if ((latinKey.edgeFlags & Keyboard.EDGE_RIGHT) != 0){
                xMarker = xMarker + 1;
                yMarker = 0;
            }
		}

	}

	private LayerDrawable createSlidingIcons(LatinKey key, int orientation) {
		return KeyIcons.getLayeredIcon(key, true,orientation);
	}

	private LayerDrawable createPlainIcons(LatinKey key, int orientation) {
		return KeyIcons.getLayeredIcon(key, false,orientation);
	}

	public void applyPressedIcons() {
		applyIcons(pressedIcons);
	}

	@SuppressLint("NewApi")
	public void applyIcons(List icons) {
		// Non-refreshable keyboards ignore the call. Index i relies on the list having one entry
		// per key in getKeys order, as the constructor builds it.
		if (refreshable ){
			List keyList = getKeys();
			for (int i=0; i< keyList.size(); i++){
				((LatinKey) keyList.get(i)).icon = (Drawable) icons.get(i);
			}
			LatinKeyboardView.getLatinKeyboardView().invalidateAllKeys();
		}
		
	}

	public void applyNormalIcons() {
		applyIcons(normalIcons);
		
	}

	@Override
	public int getHeight() {
		return super.getHeight() + bottomPadding;
	}


}
