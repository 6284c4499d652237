/*
 * A keyboard key that supports sliding in several directions. The constructor chooses the
 * SlideMode from the number of codes and sets the height from user preferences or dimensions by
 * orientation. The sector methods turn a slide angle into an index into codes. showPopup and
 * updatePopup show an icon for the code under the finger. Space and delete repeat through one
 * KeyRepeatHandler shared by all keys. Static fields read SoftKeyboard.getInstance() when the
 * class loads, so that instance must exist before any LatinKey is created.
 */
package com.vellarel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.vellarel.layout.KeyIcons;

public class LatinKey extends Keyboard.Key {

    /**
     * Every key starts as BIG_SLIDING; the constructor switches keys with a single code to
     * SMALL_REGULAR.
     */
    public SlideMode slideMode = SlideMode.BIG_SLIDING;

    static Context appContext = SoftKeyboard.getInstance().getAppContext();
    Resources resources;
    /**
     * The popup is square, with both sides equal to the key_height dimension.
     */
    static int popupWidth = (int) appContext.getResources().getDimension(
            R.dimen.key_height);
    static int popupHeight = (int) appContext.getResources().getDimension(
            R.dimen.key_height);

    /**
     * Shared by all keys. It starts with key code 0, so ticks send nothing until startRepeat sets
     * a code.
     */
    private static KeyRepeatHandler repeatHandler = new KeyRepeatHandler(0);
    static SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);

    int wheelSectors = 5;
    private PopupWindow popup = null;
    boolean pressed = false;
    private int offsetX = 0;
    private int offsetY = 0;

    @SuppressLint("NewApi")
    public LatinKey(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser,
            int screenOrientation) {
        super(res, parent, x, y, parser);
        resources = res;

        if (codes.length == 1) {
            slideMode = SlideMode.SMALL_REGULAR;
        }

        if (slideMode == SlideMode.SMALL_REGULAR) {
            // Regular keys use the portrait or landscape height preference, falling back to the
            // matching dimension.
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // set standard heights or let the user override them
                height = prefs.getInt(appContext.getString(R.string.prefer_portrait_key_height), (int) res.getDimension(R.dimen.key_height));
            } else {
                height = prefs.getInt(appContext.getString(R.string.prefer_landscape_key_height), (int) res.getDimension(R.dimen.key_height_landscape));
            } 
        } else {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait, the multi-key default is capped at one sixth of the screen height.
                // With 1920 px, the cap is 320 even when the dimension is larger.
                height = prefs.getInt(appContext.getString(R.string.prefer_portrait_multikey_height), Math.min(res.getDisplayMetrics().heightPixels / 6, (int) res.getDimension(R.dimen.multi_key_height)));
            } else {
                height = prefs.getInt(appContext.getString(R.string.prefer_landscape_multikey_height), (int) res.getDimension(R.dimen.multi_key_height));
            } 
        }
        // Overwrites the row's default height, so later keys in the row that have no height of
        // their own take this key's height.
        parent.defaultHeight = height; 
    }

    /**
     * Expects radians in [0, 2π), as normalizeAngle produces. It splits the circle into four 90°
     * sectors centred on the axes: π/2 gives 3, π gives 2, 3π/2 gives 1, and 0 gives 4. Anything
     * outside the range gives 0.
     */
    public int sectorFromAngle(double t) {

        int sector = 0;

        if (t >= Math.PI / 4 && t < 3 * Math.PI / 4) {

            sector = 3;

        } else if (t >= 3 * Math.PI / 4 && t < 5 * Math.PI / 4) {

            sector = 2;

        } else if (t >= 5 * Math.PI / 4 && t < 7 * Math.PI / 4) {

            sector = 1;

        } else if ((t >= 0 && t < Math.PI / 4) || (t >= 7 * Math.PI / 4 && t < 2 * Math.PI)) {

            sector = 4;

        }

        return sector;

    }

    /**
     * Mode 5 uses the four-sector split. Any other mode uses the eight-way split that depends on
     * codes.
     */
    public int sectorFromAngleWithMode(double angle, int mode) {
    	if (mode == 5) {
    		return sectorFromAngle(angle);
    	} else {
    		return sectorFromAngleWithCodes(angle);    		
    	} 
    }

    // stops the key repeat if it was started
    public void stopRepeat() {

        // Only a key that has called startRepeat stops the shared handler.
        if (pressed) {
            repeatHandler.stop();
        }

    }

    // starts repeating the given key code
    public void startRepeat(int keyCode) {
        pressed = true;
        repeatHandler.setKeyCode(keyCode);
        repeatHandler.start();

    }

    /**
     * Uses eight 45° slices centred on the axes. A diagonal slice returns 5, 6, 7 or 8 only when
     * codes holds a non-zero entry at that index; otherwise the four-sector rule decides. For
     * example, π/6 with codes[8] == 0 gives 4, and π/4 gives 3.
     */
    public int sectorFromAngleWithCodes(double t) {

        int sector = 0;

        if (t >= Math.PI / 8 && t < 3 * Math.PI / 8) {

            if (codes[8] != 0) {

                sector = 8;

            } else { // 0

                if (t >= Math.PI / 4 && t < 3 * Math.PI / 4) {

                    sector = 3;

                } else if ((t >= 0 && t < Math.PI / 4)
                        || (t >= 7 * Math.PI / 4 && t < 2 * Math.PI)) {

                    sector = 4;

                }

            }

        } else if (t >= 3 * Math.PI / 8 && t < 5 * Math.PI / 8) {

            sector = 3;

        } else if (t >= 5 * Math.PI / 8 && t < 7 * Math.PI / 8) {

            if (codes[7] != 0) {

                sector = 7;

            } else {

                if (t >= Math.PI / 4 && t < 3 * Math.PI / 4) {

                    sector = 3;

                } else if (t >= 3 * Math.PI / 4 && t < 5 * Math.PI / 4) {

                    sector = 2;

                }

            }

        } else if (t >= 7 * Math.PI / 8 && t < 9 * Math.PI / 8) {

            sector = 2;

        } else if (t >= 9 * Math.PI / 8 && t < 11 * Math.PI / 8) {

            if (codes[5] != 0) {

                sector = 5;

            } else {

                if (t >= 3 * Math.PI / 4 && t < 5 * Math.PI / 4) {

                    sector = 2;

                } else if (t >= 5 * Math.PI / 4 && t < 7 * Math.PI / 4) {

                    sector = 1;

                }

            }

        } else if (t >= 11 * Math.PI / 8 && t < 13 * Math.PI / 8) {

            sector = 1;

        } else if (t >= 13 * Math.PI / 8 && t < 15 * Math.PI / 8) {

            if (codes[6] != 0) {

                sector = 6;

            } else {

                if (t >= 5 * Math.PI / 4 && t < 7 * Math.PI / 4) {

                    sector = 1;

                } else if ((t >= 0 && t < Math.PI / 4)
                        || (t >= 7 * Math.PI / 4 && t < 2 * Math.PI)) {

                    sector = 4;

                }

            }

        } else if ((t >= 0 && t < Math.PI / 8) || (t >= 15 * Math.PI / 8 && t < 2 * Math.PI)) {

            sector = 4;

        }

        return sector;

    }

    // hides the key popup
    void hidePopup() {
        // showPopup must have run once before this is called, because it creates the popup lazily.
        if (popup.isShowing()) {
            popup.dismiss();
        }

    }

    public boolean isRepeatingKey(int primaryCode) {
        return primaryCode == ' ' || primaryCode == Keyboard.KEYCODE_DELETE;
    }

    @SuppressLint("NewApi")
    public void showPopup(int code) {

        // Shift uppercases the code before the icon lookup, and codes with no icon use the entry
        // stored under key 0.
        if (LatinKeyboardView.getLatinKeyboardView().isShifted()) {
            code = Character.toUpperCase(code);
        }

        Integer iconId;
        if (KeyIcons.getKeyIconMap().containsKey(code)) {
            iconId = (Integer) KeyIcons.getKeyIconMap().get(code);

        } else {
            iconId = (Integer) KeyIcons.getKeyIconMap().get(0);

        }
        ImageView popupIcon = null;
        // The popup is created once per key and reused. It is not touchable, so touches keep
        // reaching the keyboard view.
        if (popup == null) {
            popup = new PopupWindow(SoftKeyboard.getInstance().getAppContext());
            popup.setTouchable(false);
            popup.setWidth(popupWidth);
            popup.setHeight(popupHeight);
            popupIcon = new ImageView(SoftKeyboard.getInstance().getAppContext());

        } else {

            popupIcon = (ImageView) popup.getContentView();

        }

        Drawable icon = resources.getDrawable(iconId);
        popupIcon.setImageDrawable(icon);
        popup.setContentView(popupIcon);

        int popupOffsetX = 0;
        int popupOffsetY = 0;
        // A regular key's popup is centred on the key: x 100, width 80 and popup 60 give 110, so
        // the popup spans 110 to 170 around the centre at 140. A sliding key places it at x +
        // width/4, which is 120.
        if (slideMode != SlideMode.SMALL_REGULAR) {
            int mid = width / 2;
            popupOffsetX = x + (mid / 2);
        } else {
            popupOffsetX = x - popupWidth / 2 + width / 2;
        }

        // The popup's top sits half a key height above the key's top.
        popupOffsetY = y - (height / 2);

        SoftKeyboard keyboard = SoftKeyboard.getInstance();

        // in landscape fullscreen mode the popup is shifted by the available height
        if (SoftKeyboard.getInstance().getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && keyboard.isFullscreenMode()) {
            popupOffsetY = popupOffsetY + keyboard.getAvailableHeight();
        }

        popup.showAtLocation(LatinKeyboardView.getLatinKeyboardView(), android.view.Gravity.NO_GRAVITY,
                popupOffsetX, popupOffsetY);

        popupIcon.setVisibility(View.VISIBLE);

    }

    @SuppressLint("NewApi")
    void updatePopup(int newIndex) {

        // Does nothing unless the popup is showing. newIndex selects the code whose icon is shown.
        if (popup.isShowing()) {

            int code = codes[newIndex];

            if (LatinKeyboardView.getLatinKeyboardView().isShifted()) {
                code = Character.toUpperCase(code);
            }

            Integer iconId;
            ImageView popupIcon;
            if (KeyIcons.getKeyIconMap().containsKey(code)) {
                iconId = (Integer) KeyIcons.getKeyIconMap().get(code);

            } else {
                iconId = (Integer) KeyIcons.getKeyIconMap().get(0);

            }
            Drawable icon = resources.getDrawable(iconId);
            popupIcon = (ImageView) popup.getContentView();
            popupIcon.setImageDrawable(icon);

            int popupOffsetX = 0;
            int popupOffsetY = 0;
            SoftKeyboard keyboard = SoftKeyboard.getInstance();

            // For indexes 1, 5 and 6, the popup goes one and a half key heights below the key's
            // top. If y + height + popupHeight exceeds the view's bottom, the top is set to bottom
            // - popupHeight instead. Other indexes place it half a key height above.
            if (newIndex == 1 || newIndex == 5 || newIndex == 6) {

                popupOffsetX = x + width / 4;
                popupOffsetY = y + height + height / 2;

                if ((y + height + popupHeight) > LatinKeyboardView.getLatinKeyboardView().getBottom()) {
                    popupOffsetY = LatinKeyboardView.getLatinKeyboardView().getBottom() - popupHeight;
                }
            } else {

                popupOffsetX = x + width / 4;
                popupOffsetY = y - (height/2);

            }

            if (SoftKeyboard.getInstance().getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && keyboard.isFullscreenMode()) {
                popupOffsetY = popupOffsetY + keyboard.getAvailableHeight();
            }
            // Moves and resizes the existing popup in place.
            popup.update(popupOffsetX, popupOffsetY, popupWidth, popupHeight);
        }

    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;

    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;

    }

    @SuppressLint("NewApi")
    @Override
    public boolean isInside(int xx, int yy) {
        // For a key whose first code is Keyboard.KEYCODE_CANCEL, the touch is tested 10 px higher,
        // which moves its hit area 10 px down.
        if (codes[0] == Keyboard.KEYCODE_CANCEL) {
            yy = yy - 10;
        }
        return super.isInside(xx, yy);
    }

    /**
     * Called when the key is pressed. Shows the popup if enabled and starts repeating for repeating keys.
     */
    @SuppressLint("NewApi")
    @Override
    public void onPressed() {
        // Registers this key as the pressed one with the code index at 0, then shows the popup for
        // the first code. Space and delete also start repeating.
        LatinKeyboardView.setIsKeyPressed(true);
        LatinKeyboardView.setPressedKey(this);

        LatinKeyboardView.getLatinKeyboardView().setPressedKeyCodeIndex(0);

        if (LatinKeyboardView.getLatinKeyboardView().getShowPopup()) {
            showPopup(this.codes[0]);
        }

        if (isRepeatingKey(codes[0])) {
            startRepeat(codes[0]);
        }

        super.onPressed();
    }

    /** 
     * Called when a key is released. Hides the popup if enabled and stops repeating.
     */
    @SuppressLint("NewApi")
    @Override
    public void onReleased(boolean inside) {
        // Clears the pressed flag, hides the popup when popups are enabled, and stops any repeat
        // before the framework handles the release.
        LatinKeyboardView.setIsKeyPressed(false);
        if (LatinKeyboardView.getLatinKeyboardView().getShowPopup()) {
            hidePopup();
        }
        stopRepeat();
        super.onReleased(inside);
    }
}
