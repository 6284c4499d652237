/*
 * Holds the letters, accented, symbols and shifted-symbols keyboards plus the key type that a
 * subclass's constructor fills in, and records the screen's larger and smaller pixel size. The
 * context comes from the SoftKeyboard singleton while the object is being built, so that singleton
 * must already hold its app context before any layout is created.
 */
package com.vellarel.layout;

import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;

import com.vellarel.KeyType;
import com.vellarel.SoftKeyboard;

public class BaseLayout {

	protected Keyboard  lettersKeyboard; 
	protected Keyboard  accentedKeyboard;
	protected Keyboard  symbolsKeyboard; 
	protected Keyboard  shiftedSymbolsKeyboard; 
	protected KeyType keyboardMode;
	protected Context context = SoftKeyboard.getInstance().getAppContext();
	private Resources resources = context.getResources();
	
	/**
	 * Java runs field initializers in declared order, so resources is already set when this call
	 * runs; moving these two fields above it would make both compute methods read a null
	 * resources.
	 */
	protected int maxDimension = computeMaxDimension();
	protected int minDimension = computeMinDimension();

	
	private int computeMaxDimension() {
		int max;
		int height = resources.getDisplayMetrics().heightPixels;
		int width = resources.getDisplayMetrics().widthPixels;
		max = height <= width ? width : height;
		return max;
	}

	private int computeMinDimension() {
		int min;
		int height = resources.getDisplayMetrics().heightPixels;
		int width = resources.getDisplayMetrics().widthPixels;
		min = height <= width ? height : width;
		return min;
	}

	protected Keyboard getLettersKeyboard() {
		return lettersKeyboard;
	}
	
	protected Keyboard getAccentedKeyboard() {
		return accentedKeyboard;
	}

	protected Keyboard getSymbolsKeyboard() {
		return symbolsKeyboard;
	}
	
	protected Keyboard getShiftedSymbolsKeyboard(){
		return shiftedSymbolsKeyboard;
	}
	
	
	public KeyType getKeyboardMode(){
		return keyboardMode;
	}
}
