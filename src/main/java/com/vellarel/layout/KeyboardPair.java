/*
 * Keeps one portrait and one landscape layout and routes every request by orientation: portrait
 * goes to the primary layout, any other value to the secondary one. keyboardFor picks among a
 * layout's four keyboards by KeyboardMode, replaceLayout swaps in a freshly built layout for one
 * orientation, and the set methods ask the chosen layout to rebuild its keyboards. Keyboards
 * fetched before a replaceLayout belong to the discarded layout.
 */
package com.vellarel.layout;

import android.content.res.Configuration;
import android.inputmethodservice.Keyboard;

import com.vellarel.KeyType;
import com.vellarel.KeyboardMode;

/**
 * The portrait and the landscape layout, each with its letters, accented and symbol keyboards.
 */
public class KeyboardPair  {
	
	private PortraitLayout primaryLayout;
	private LandscapeLayout secondaryLayout;

	
	/**
	 * Builds both layouts at once; the landscape one creates its four keyboards in its
	 * constructor.
	 */
	public KeyboardPair(KeyType primaryKeyboardMode, KeyType secondaryKeyboardMode){
		primaryLayout = new PortraitLayout(primaryKeyboardMode);
		secondaryLayout = new LandscapeLayout(secondaryKeyboardMode);

	}
	
	/**
	 * Any mode other than LETTERS, LETTERS_ACC and SYMBOLS, null included, gives the shifted
	 * symbols keyboard; the first test returns, so the plain if after it acts as an else-if.
	 */
	public Keyboard keyboardFor(KeyboardMode mode, int orientation){
		if (mode == KeyboardMode.LETTERS)
			return getLettersKeyboard(orientation);
		if (mode == KeyboardMode.LETTERS_ACC)
			return getAccentedKeyboard(orientation);
		else if (mode == KeyboardMode.SYMBOLS)
			return getSymbolsKeyboard(orientation);
		else
			return getShiftedSymbolsKeyboard(orientation);
	}

	public BaseLayout getPrimaryLayout() {
		return primaryLayout;
	}
	
	public BaseLayout getLayout(int orientation){
		if (orientation == Configuration.ORIENTATION_PORTRAIT){
			return primaryLayout;
		}
		else {
			return secondaryLayout;
		}
	}
	
	/**
	 * Only one argument is used: newMode for portrait, backingMode for landscape.
	 */
	public void replaceLayout(int orientation, KeyType newMode, KeyType backingMode){

		if (orientation == Configuration.ORIENTATION_PORTRAIT){
			primaryLayout = new PortraitLayout(newMode);
		}
		else {
			secondaryLayout = new LandscapeLayout(backingMode);
		}
	}
	
	public Keyboard getLettersKeyboard(int orientation){
		if (orientation == Configuration.ORIENTATION_PORTRAIT){
			return primaryLayout.getLettersKeyboard();
		}
		else {
			return secondaryLayout.getLettersKeyboard();
		}
	}
	
	public BaseLayout getSecondaryLayout() {
		return secondaryLayout;
	}
	
	
	public Keyboard getSymbolsKeyboard(int orientation){
		if (orientation == Configuration.ORIENTATION_PORTRAIT){
			return primaryLayout.getSymbolsKeyboard();
		}
		else {
			return secondaryLayout.getSymbolsKeyboard();
		}
	}
	
	public Keyboard getShiftedSymbolsKeyboard(int orientation){
		if (orientation == Configuration.ORIENTATION_PORTRAIT){
			return primaryLayout.getShiftedSymbolsKeyboard();
		}
		else {
			return secondaryLayout.getShiftedSymbolsKeyboard();
		}
	}
	
	
	public Keyboard getAccentedKeyboard(int orientation){
		if (orientation == Configuration.ORIENTATION_PORTRAIT){
			return primaryLayout.getAccentedKeyboard();
		}
		else {
			return secondaryLayout.getAccentedKeyboard();
		}
	}
	
	/**
	 * For landscape this resets the mode to REGULAR and builds new keyboards in place of the old
	 * ones.
	 */
	public void setRegularMode(int orientation){
		if (orientation == Configuration.ORIENTATION_PORTRAIT){
			primaryLayout.setRegularLayout();
		}
		else {
			secondaryLayout.setRegularLayout();
		}
	}
	
	public void setMultiKeyMode(int orientation){
		if (orientation == Configuration.ORIENTATION_PORTRAIT){
			primaryLayout.setMultiKeyLayout();
		}
		else {
			secondaryLayout.setMultiKeyLayout();
		}
	}
	
	

}
