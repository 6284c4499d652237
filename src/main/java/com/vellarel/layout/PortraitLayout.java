/*
 * Fills the four keyboard fields and keyboardMode inherited from BaseLayout with portrait
 * keyboards built from layout XML, using the inherited context in every setter. Each setter
 * replaces all four keyboards, so calling one later switches the whole set.
 */
package com.vellarel.layout;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vellarel.KeyType;
import com.vellarel.R;

/**
 * Builds the letters, accented, symbols and shifted-symbols keyboards for one KeyType. Any mode
 * other than REGULAR or MULTI_KEY falls back to MULTI_KEY_SMALL.
 */
public class PortraitLayout extends BaseLayout {

	public PortraitLayout(KeyType mode) {

		if (mode == KeyType.REGULAR){
			keyboardMode = KeyType.REGULAR;
			setRegularLayout(); 
		}
		else if (mode == KeyType.MULTI_KEY) {
			keyboardMode = KeyType.MULTI_KEY;
			setMultiKeyLayout(); 
		}
		else 
		{
			keyboardMode = KeyType.MULTI_KEY_SMALL;
			setMultiKeySmallLayout();
		}
	}

	public void setRegularLayout() {
		this.keyboardMode = KeyType.REGULAR;
		
		// false marks these as single-letter keyboards, unlike the multi-key setters below.
		lettersKeyboard = new LetterKeyboard(context, R.xml.regular_qwerty, false);
		accentedKeyboard = new LetterKeyboard(context, R.xml.regular_qwerty_acc, false);
		symbolsKeyboard = new SymbolKeyboard(context, R.xml.regular_symbols);
		shiftedSymbolsKeyboard = new SymbolKeyboard(context, R.xml.regular_symbols_shift);
	}

	public void setMultiKeyLayout() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The preference holds an ordinal as a string. When it is unset, OLD_3_X_4 is used, and a
		// non-numeric value makes Integer.valueOf throw a NumberFormatException. "0" selects
		// QWERTY_LIKE.
		int layoutKeyValue = Integer.valueOf(preferences.getString(context.getString(R.string.prefer_multi_letter_layout), String.valueOf(MultiLetterLayout.OLD_3_X_4.ordinal())));
		if (layoutKeyValue == MultiLetterLayout.QWERTY_LIKE.ordinal()) 
		{
			keyboardMode = KeyType.MULTI_KEY;

			lettersKeyboard = new LetterKeyboard(context, R.xml.multi_letters, true);
			accentedKeyboard = new LetterKeyboard(context, R.xml.multi_letters_acc, true);
			symbolsKeyboard = new SymbolKeyboard(context, R.xml.multi_symbols);
			// Multi-key layouts use one symbols XML for both symbol keyboards, so shifting on
			// symbols shows the same keys.
			shiftedSymbolsKeyboard = new SymbolKeyboard(context, R.xml.multi_symbols);
		} else 
		{
			// Any stored value other than QWERTY_LIKE's ordinal, unknown numbers included, gets
			// the 3×4 layout.
			keyboardMode = KeyType.MULTI_KEY;
			lettersKeyboard = new LetterKeyboard(context, R.xml.multi_letters_old_3_x_4, true);
			accentedKeyboard = new LetterKeyboard(context, R.xml.multi_letters_acc_old_3_x_4, true);
			symbolsKeyboard = new SymbolKeyboard(context, R.xml.multi_symbols_old_3_x_4);
			shiftedSymbolsKeyboard = new SymbolKeyboard(context, R.xml.multi_symbols_old_3_x_4);
		}
	}

	public void setMultiKeySmallLayout() {
		keyboardMode = KeyType.MULTI_KEY_SMALL;
		// Only the letters differ from the QWERTY-like multi layout; the accented and symbol
		// keyboards share its XML.
		lettersKeyboard = new LetterKeyboard(context, R.xml.multi_small_letters, true);
		accentedKeyboard = new LetterKeyboard(context, R.xml.multi_letters_acc, true);
		symbolsKeyboard = new SymbolKeyboard(context, R.xml.multi_symbols);
		shiftedSymbolsKeyboard = new SymbolKeyboard(context, R.xml.multi_symbols);
	}

}
