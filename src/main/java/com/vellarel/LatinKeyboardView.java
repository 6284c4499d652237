/*
 * Keyboard view that adds directional slide input to keys. While a key is marked pressed through
 * the static setters, the touch-down point stays fixed. A move past a pixel threshold picks one of
 * the key's codes by the angle of the slide, and lifting the finger sends that code to the shared
 * SoftKeyboard. The static fields are shared by every instance, so setSoftKeyboard and
 * setPressedKey must be called before a pressed key's touches reach onTouchEvent. The slide
 * threshold and popup display come from default shared preferences and are reread only in the
 * constructors and the refresh methods.
 */
package com.vellarel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LatinKeyboardView extends KeyboardView {

	public float touchDownX, touchDownY;

	private int pressedKeyIndex = 0, lastKeyIndex = 0;

	private Context context;

	static SoftKeyboard softKeyboard;
	static LatinKeyboardView latestKeyboardView;
	private int slideSensitivity;
	private float slideStep = 10;
	static int directionsPerKey = 5;
	static LatinKey pressedKey = null;
	private static boolean keyPressedFlag = false;
	boolean showPopup = true;

	@SuppressLint("NewApi")
	public LatinKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		latestKeyboardView = this;
		slideSensitivity = getSlideSensitivityFromConfig();
		showPopup = getShowPopupFromConfig();
		this.setBackgroundColor(Color.BLACK);
	}

	@SuppressLint("NewApi")
	public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		latestKeyboardView = this;
		slideSensitivity = getSlideSensitivityFromConfig();
		showPopup = getShowPopupFromConfig();
		this.setBackgroundColor(Color.BLACK);
	}

	/**
	 * Setup SoftKeyboard
	 * 
	 * @param softKeyboard
	 */
	public static void setSoftKeyboard(SoftKeyboard softKeyboard) {
		LatinKeyboardView.softKeyboard = softKeyboard;
	}

	public void refreshSlideSensitivity() {
		slideSensitivity = getSlideSensitivityFromConfig();
	}

	/**
	 * Converts the sensitivity preference value into a distance in pixels,
	 * based on a third of the multi key height.
	 */
	private int sensitivityToPixels(int value) {
		int step = (int) (context.getResources().getDimension(R.dimen.multi_key_height) / 3.0F);
		// Higher preference values shrink the threshold. With a key height of 90 px, step is 30:
		// value 0 gives 35 / 2 = 17.5, truncated to 17 px, and value 5 gives 17.5 - 125 / 10 = 5
		// px.
		return (int) ((step + 5) / 2.0F - (step - 5) * value / 10.0F);
	}

	/**
	 * 
	 * Gets share preference with sensitivity value.
	 * 
	 * @return sensitivity in pixels
	 */
	private int getSlideSensitivityFromConfig() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing preference counts as 0, giving a threshold of (step + 5) / 2 pixels.
		int value = prefs.getInt(context.getString(R.string.prefer_multikey_sensitivy), 0);
		return sensitivityToPixels(value);
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onTouchEvent(MotionEvent me) {

		// Until a key is marked pressed, each event overwrites the touch origin and goes to the
		// base class. Once a key is pressed, the last stored origin stays fixed as the start of
		// the slide.
		if (!keyPressedFlag) {
			touchDownX = me.getX();
			touchDownY = me.getY();
		} else {
			final int action = me.getActionMasked();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP: {
				// Without big sliding, the key's first code is sent wherever the finger lifts.
				int keyCode = pressedKey.codes[0];

				if (pressedKey.slideMode == SlideMode.BIG_SLIDING) {
					keyCode = resolveSlideKeyCode(me);
				}

				// A resolved code of 0 sends nothing and skips the special-key handling.
				if (keyCode != 0) {
					softKeyboard.onKey(keyCode, null);
					handleSpecialKey(keyCode);
				}

				// Resetting both indexes makes the next press compare its sectors against index 0
				// again.
				pressedKeyIndex = 0;
				lastKeyIndex = 0;
			}
				break;
			case MotionEvent.ACTION_CANCEL: {
				pressedKeyIndex = 0;
				lastKeyIndex = 0;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				handleTouchSlide(me);
			}
				// Moves are consumed here and never reach the base class while a key is pressed.
				return true;
			default:
				// other actions are consumed while a key is pressed
				return true;
			}
		}
		// ACTION_DOWN, ACTION_UP and ACTION_CANCEL reach the base class after the handling above,
		// as does every event while no key is pressed.
		return super.onTouchEvent(me);
	}

	/**
	 * Picks the code at lift. Inside the threshold it is codes[0]. Past it, the angle from the
	 * stored origin to the lift point is normalized by KeyboardUtils and split by the key into
	 * directionsPerKey sectors, and the sector indexes codes.
	 */
	private int resolveSlideKeyCode(MotionEvent me) {
		if (isSlidePastThreshold(me)) {
			// Screen Y grows downward, so positive angles point below the origin.
			double azimuth = Math.atan2(me.getY() - touchDownY, me.getX() - touchDownX);
			azimuth = KeyboardUtils.normalizeAngle(azimuth);
			int codesIndex = pressedKey.sectorFromAngleWithMode(azimuth, directionsPerKey);
			return pressedKey.codes[codesIndex];
		} else {
			return pressedKey.codes[0];
		}
	}

	private void handleSpecialKey(int keyCode) {
		if (keyCode == Keyboard.KEYCODE_DELETE) {
			// The editor applies a DEL key event later: the word is read back after it.
			post(new Runnable() {
				public void run() {
					if (softKeyboard.isSuggestionsOn()) {
						softKeyboard.extractComposingWord();
					}
					if (softKeyboard.getComposingLength() >= 0) {
						softKeyboard.updateSuggestionsList();
					}
				}
			});
		}
	}

	/**
	 * Stops any repeat of the previous code first, so a repeat does not carry over after the
	 * direction changes.
	 */
	private void updatePressedKey(int keyCode) {
		pressedKey.stopRepeat();
		if (pressedKey.isRepeatingKey(keyCode)) {
			pressedKey.startRepeat(keyCode);
		}
	}

	/**
	 * Exceeding slideSensitivity on either axis is enough: with a threshold of 5, a move of 6 px
	 * right and 0 px down passes.
	 */
	private boolean isSlidePastThreshold(MotionEvent me) {
		return Math.abs(touchDownX - me.getX()) > slideSensitivity
				|| Math.abs(touchDownY - me.getY()) > slideSensitivity;
	}

	/**
	 * During a big-sliding press, the popup and key repeat are updated only when the sector
	 * changes. Moving back inside the threshold returns to index 0, and only once.
	 */
	private void handleTouchSlide(MotionEvent me) {
		if (pressedKey.slideMode == SlideMode.BIG_SLIDING) {
			if (isSlidePastThreshold(me)) {
				double azimuth = Math.atan2(me.getY() - touchDownY, me.getX() - touchDownX);
				azimuth = KeyboardUtils.normalizeAngle(azimuth);

				pressedKeyIndex = pressedKey.sectorFromAngleWithMode(azimuth, directionsPerKey);

				// Comparing with lastKeyIndex avoids redrawing the popup and restarting the repeat
				// on every move within the same sector.
				if (pressedKeyIndex != lastKeyIndex) {
					if (getShowPopup()) {
						pressedKey.updatePopup(pressedKeyIndex);
					}

					int keyCode = pressedKey.codes[pressedKeyIndex];
					updatePressedKey(keyCode);
					lastKeyIndex = pressedKeyIndex;
				}
			} else {
				if (lastKeyIndex != 0) {
					pressedKeyIndex = 0;
					if (getShowPopup()) {
						pressedKey.updatePopup(pressedKeyIndex);
					}
					int keyCode = pressedKey.codes[pressedKeyIndex];
					updatePressedKey(keyCode);
					lastKeyIndex = pressedKeyIndex;
				}
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected boolean onLongPress(Keyboard.Key popupKey) {
		// Long-pressing a key whose first code is KEYCODE_CANCEL sends KEYCODE_OPTIONS to the
		// listener instead of the default long-press handling.
		if (popupKey.codes[0] == Keyboard.KEYCODE_CANCEL) {
			getOnKeyboardActionListener().onKey(SoftKeyboard.KEYCODE_OPTIONS, null);
			return true;
		} else {
			return super.onLongPress(popupKey);
		}
	}

	public static int getDirectionsPerKey() {
		return LatinKeyboardView.directionsPerKey;
	}

	/**
	 * Because the field is static, this changes how every view splits slide angles in
	 * resolveSlideKeyCode and handleTouchSlide.
	 */
	public static void setDirectionsPerKey(int directionsperkey) {
		LatinKeyboardView.directionsPerKey = directionsperkey;
	}

	public static void setPressedKey(LatinKey key) {
		LatinKeyboardView.pressedKey = key;
	}

	/**
	 * This flag switches onTouchEvent between recording the touch origin and handling the slide.
	 */
	public static void setIsKeyPressed(boolean isKeyPressed) {
		LatinKeyboardView.keyPressedFlag = isKeyPressed;
	}

	public static boolean getIsKeyPressed() {
		return LatinKeyboardView.keyPressedFlag;
	}

	public void setPressedKeyCodeIndex(int newValue) {
		pressedKeyIndex = newValue;
	}

	private boolean getShowPopupFromConfig() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Popups are shown when the preference has never been set.
		return prefs.getBoolean(context.getString(R.string.prefer_show_popup), true);
	}

	public void refreshShowPopup() {
		showPopup = getShowPopupFromConfig();
	}

	public boolean getShowPopup() {
		return showPopup;
	}

	/**
	 * Returns the view constructed most recently, or null if none has been constructed.
	 */
	public static LatinKeyboardView getLatinKeyboardView() {
		return latestKeyboardView;
	}

}
