/*
 * Fills the four keyboards of BaseLayout with landscape keyboards parsed from XML layouts chosen
 * by key type. Letters and accented keyboards are refreshable only in the multi-key modes, so only
 * there do pressed icons swap in. Each set method replaces all four keyboards with new ones and
 * updates the mode.
 */
package com.vellarel.layout;

import com.vellarel.R;
import com.vellarel.KeyType;

public class LandscapeLayout extends BaseLayout {
	
	/**
	 * REGULAR and MULTI_KEY pick their own layouts; any other value, null included, gives
	 * MULTI_KEY_SMALL.
	 */
	public LandscapeLayout(KeyType keyboardMode) {
		if (keyboardMode == KeyType.REGULAR){
			this.keyboardMode = KeyType.REGULAR;
			setRegularLayout();
		}
		else if (keyboardMode == KeyType.MULTI_KEY){
			this.keyboardMode = KeyType.MULTI_KEY;
			setMultiKeyLayout();
		}
		else {
			this.keyboardMode = KeyType.MULTI_KEY_SMALL;
			setMultiKeySmallLayout();			
		}
	}
	
	public void setRegularLayout() {
		keyboardMode = KeyType.REGULAR;
		this.lettersKeyboard = new LandscapeLetterKeyboard(context, R.xml.landscape_regular_qwerty, false );
		this.accentedKeyboard = new LandscapeLetterKeyboard(context, R.xml.landscape_regular_qwerty_acc, false );
		this.symbolsKeyboard = new LandscapeSymbolKeyboard(context, R.xml.landscape_regular_symbols); 
		this.shiftedSymbolsKeyboard = new LandscapeSymbolKeyboard(context, R.xml.landscape_regular_symbols_shift); 
	}

	public void setMultiKeyLayout() {
		keyboardMode = KeyType.MULTI_KEY;
		this.lettersKeyboard = new LandscapeLetterKeyboard(context, R.xml.landscape_multi_letters, true); 
		this.accentedKeyboard = new LandscapeLetterKeyboard(context, R.xml.landscape_multi_letters_acc, true); 
		this.symbolsKeyboard = new LandscapeSymbolKeyboard(context, R.xml.landscape_multi_symbols); 
		// Shifted symbols reuse the unshifted symbols layout in multi-key modes.
		this.shiftedSymbolsKeyboard = new LandscapeSymbolKeyboard(context, R.xml.landscape_multi_symbols); 
	
	}

	public void setMultiKeySmallLayout() {
		keyboardMode = KeyType.MULTI_KEY_SMALL;
		// Same four resources as setMultiKeyLayout; only the recorded mode differs.
		this.lettersKeyboard = new LandscapeLetterKeyboard(context, R.xml.landscape_multi_letters, true); 
		this.accentedKeyboard = new LandscapeLetterKeyboard(context, R.xml.landscape_multi_letters_acc, true); 
		this.symbolsKeyboard = new LandscapeSymbolKeyboard(context, R.xml.landscape_multi_symbols); 
		this.shiftedSymbolsKeyboard = new LandscapeSymbolKeyboard(context, R.xml.landscape_multi_symbols); 
	
	}
	
}
