/*
 * Turns key codes into scaled glyph bitmaps and hands them out as drawables. buildKeyIconMap maps
 * each code to a drawable resource, and buildIconMap decodes and scales every entry once per
 * orientation when the class is initialized, so the SoftKeyboard singleton's context must exist
 * before this class is first used. getIcon wraps one bitmap, while getLayeredIcon stacks up to
 * nine glyphs around a key's centre, capitalizing them for the sliding version. Codes with no
 * entry fall back to the code-0 bitmap, and the rebuild methods replace a map by re-reading
 * preferences and screen size.
 */
package com.vellarel.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;

import com.vellarel.LatinKey;
import com.vellarel.R;
import com.vellarel.SoftKeyboard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class KeyIcons {

  	/**
  	 * Static initializers run in declared order, so keyIcons must stay above the two bitmap maps
  	 * built from it. Keys are boxed Integer codes and values are drawable resource IDs.
  	 */
  	protected static final HashMap keyIcons = buildKeyIconMap(); 
 	/**
 	 * Replaced, not cleared, by the rebuild methods; drawables already handed out keep wrapping
 	 * the old bitmaps.
 	 */
 	private static HashMap portraitIcons = buildIconMap(keyIcons, Configuration.ORIENTATION_PORTRAIT); 
 	private static HashMap landscapeIcons = buildIconMap(keyIcons, Configuration.ORIENTATION_LANDSCAPE); 
 	/**
 	 * Codes whose keys get a single icon from getIcon in IconKeyboard instead of the icon from the
 	 * XML.
 	 */
 	protected static final ArrayList nonCharacterCodes = getNonCharacterCodes();
 	
	
	/**
	 * Horizontal offset for the side glyphs: a third of the key width less a 3-pixel gap, e.g.
	 * width 150 gives 50 - 3 = 47.
	 */
	private static int computeKeyWidth(LatinKey latinKey) {
		int slideBubbleGap = 3;
		int keyWidth = latinKey.width;
		return keyWidth/3 - slideBubbleGap;
	}

	/**
	 * Scales one drawable into a square bitmap whose side is the smaller of a third of the stored
	 * multi-key height and 1.1 times a third of the screen-based height, times sizePercent.
	 * Portrait example: heightPixels 1920 gives 320, the dimension 240 wins, and the cap is
	 * (240/3)*1.1 = 88; a stored height of 300 gives 300/3 = 100, so the bitmap is 88 by 88. The
	 * stored height must be at least 3 so the size stays positive, as createScaledBitmap needs.
	 */
	@SuppressLint("NewApi")
	private static Bitmap createKeyIcon(int drawableId, float sizePercent, int orientation) {
		Context context = SoftKeyboard.getInstance().getAppContext();

		Resources resources = context.getResources();
		float keyHeight;
		if (orientation == Configuration.ORIENTATION_PORTRAIT){
			// Portrait caps the key height at a sixth of the screen height, so short screens get
			// smaller icons.
			keyHeight = Math.min(resources.getDisplayMetrics().heightPixels/6, (int) resources.getDimension(R.dimen.multi_key_height));
		}
		else {
			keyHeight =  resources.getDimension(R.dimen.multi_key_height);
		}
		int screenIconSizeAdjust = (int) ((keyHeight/3)*1.1); // upper bound for the icon size: a bit more than a third of the key height
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String keyHeightKey;
		if (orientation == Configuration.ORIENTATION_PORTRAIT){
			keyHeightKey = context.getString(R.string.prefer_portrait_multikey_height);
			// The stored height defaults to keyHeight, and in that case a third of it is below the
			// 1.1 cap and wins.
			int prefKeyHeight = preferences.getInt(keyHeightKey, (int)keyHeight);
			int usedSize = (int) ((Math.min(prefKeyHeight/3, screenIconSizeAdjust))*sizePercent);
			Bitmap iconBitmap = BitmapFactory.decodeResource(resources, drawableId);
			return Bitmap.createScaledBitmap(iconBitmap, usedSize, usedSize, true);
		}
		else {
			keyHeightKey =  context.getString(R.string.prefer_landscape_multikey_height);
			keyHeight = resources.getDimension(R.dimen.multi_key_height);
			int prefKeyHeight = preferences.getInt(keyHeightKey, (int)keyHeight);
			int usedSize = (int) ((Math.min(prefKeyHeight/3, screenIconSizeAdjust))*sizePercent);
			Bitmap iconBitmap = BitmapFactory.decodeResource(resources, drawableId);
			return Bitmap.createScaledBitmap(iconBitmap, usedSize, usedSize, true);
		}

	}
	
	/**
	 * Returns a new BitmapDrawable on each call, so keys share the bitmap but not the drawable; an
	 * unknown code gets the code-0 bitmap.
	 */
	public static Drawable getIcon(int code, int orientation){ 
		Resources resources = SoftKeyboard.getInstance().getAppContext().getResources();
		HashMap iconMap = getIconMap(orientation);
		Bitmap icon;
		if (iconMap.containsKey(code)){
			icon = (Bitmap) iconMap.get(code);
		}
		else {
			icon = (Bitmap) iconMap.get(0);
		}

		return new BitmapDrawable(resources, icon);
	}
	
	@SuppressLint("NewApi")
	public static LayerDrawable getLayeredIcon(LatinKey key, boolean isSlidingIcon, int orientation){

		Resources resources = SoftKeyboard.getInstance().getAppContext().getResources();
		// Nine slots, one per layer; a key with fewer codes leaves the rest at 0, which map to the
		// code-0 default glyph, and a key with more than nine codes makes arraycopy throw.
		int[] actualCodes = new int[9];
		System.arraycopy(key.codes, 0, actualCodes, 0, key.codes.length);
		// Capitalizes the copy only, so key.codes is left unchanged.
		if (isSlidingIcon){
			capitalizeCodes(actualCodes);
		}
		
		HashMap iconMap = getIconMap(orientation);
		Bitmap[] icons = new Bitmap[9];
		for(int i = 0; i < 9; i++){
			if (iconMap.containsKey(actualCodes[i])){
				icons[i] = (Bitmap) iconMap.get(actualCodes[i]);
			}
			else {
				icons[i] = (Bitmap) iconMap.get(0);
			}
		}
		Drawable[] drawableIcons = new Drawable[9];
		for(int i=0;i < 9;i++) {
			drawableIcons[i] = new BitmapDrawable(resources, icons[i]);
		}
		return createLayerDrawable(key, drawableIcons );
	}

	/**
	 * Layer 0 stays centred; layers 1 to 4 are shifted up, left, down and right, and 5 to 8 go
	 * up-left, up-right, down-left and down-right, so key.codes must list the centre first and the
	 * rest in that order. Negative insets push a layer past the bounds: for a 150 by 180 key the
	 * shift is 47 across and 57 down.
	 */
	private static LayerDrawable createLayerDrawable(LatinKey key, Drawable[] drawables) {
		LayerDrawable icon = new LayerDrawable(drawables);
		int keyHeight = computeKeyHeight(key);
		int keyWidth  = computeKeyWidth(key);
		icon.setLayerInset(1, 0, -keyHeight, 0, keyHeight);
		icon.setLayerInset(2, -keyWidth, 0, keyWidth, 0);
		icon.setLayerInset(3, 0, keyHeight, 0, -keyHeight);
		icon.setLayerInset(4, keyWidth, 0, -keyWidth, 0);
		icon.setLayerInset(5, -keyWidth, -keyHeight, keyWidth, keyHeight);
		icon.setLayerInset(6, keyWidth, -keyHeight, -keyWidth, keyHeight);
		icon.setLayerInset(7, -keyWidth, keyHeight, keyWidth, -keyHeight);
		icon.setLayerInset(8, keyWidth, keyHeight, -keyWidth, -keyHeight);
		
		return icon;
	}


	/**
	 * Decodes every code's resource once through createKeyIcon, so its cost grows with the map,
	 * and it runs at class load and on each rebuild. The size factor is 1.0 for letters and other
	 * codes alike.
	 */
	private static HashMap buildIconMap(HashMap allIcons, int orientation) {

		float sizePercent = 1.0f;
		HashMap iconMap = new HashMap();
		for (Integer code:(Set<Integer>) allIcons.keySet()){
			if (isLetterCode(code)) {
				sizePercent = 1.0f;
			}
			iconMap.put(code, createKeyIcon((Integer) allIcons.get(code), sizePercent, orientation));
		}
		return iconMap;
	}

	/**
	 * Returns the live static map, not a copy, so changes made to it affect later rebuilds.
	 */
	public static Map getKeyIconMap() {
		return keyIcons;
	}

	
	/**
	 * Changes the array in place. Lowercase ASCII loses 32, e.g. 97 becomes 65; codes 223 to 380
	 * but the division sign try the explicit table first and otherwise use capitalizeAccent; all
	 * other codes are left as they are.
	 */
	private static void capitalizeCodes(int[] codes){
		// Walks all nine slots, so the array must be at least nine long, as getLayeredIcon's copy
		// is.
		for(int i=0;i<9;i++){
			if (codes[i] >= 'a' && codes[i] <= 'z'){
				codes[i] = codes[i] - 32; // capitalize
			}
			else if (codes[i] >= 223 && codes[i] <= 380 && codes[i] != '÷'){
				int capital = mapUmlautCapital(codes[i]);
				// Zero means the table has no entry for this code.
				if (capital != 0){
					codes[i] = capital;
				}
				else {
					codes[i] = capitalizeAccent(codes[i]);
				}
			}
		}
	}

	/**
	 * Builds its list anew on each call; true for a to z and for a listed code from 243 to 380.
	 */
	private static boolean isLetterCode(int code) {
		Integer[] accentedCodes = new Integer[] 
				{223, 228, 246, 252, 261, 263, 281, 322, 324, 243, 347, 378, 380 };
		ArrayList accents = new ArrayList(Arrays.asList(accentedCodes));
		boolean isLetterCode = code >= 'a' && code <= 'z'
				|| code >= 243 && code <= 380 && accents.contains(code);
		return isLetterCode;
	}


	/**
	 * Vertical offset for the upper and lower glyphs: a third of the key height less 3, e.g.
	 * height 180 gives 60 - 3 = 57.
	 */
	private static int computeKeyHeight(LatinKey latinKey) {
		int slideBubbleGap = 3;
		int keyHeight = latinKey.height;
		return keyHeight/3 - slideBubbleGap;
	}
 
	
	/**
	 * Any orientation other than portrait, undefined included, uses the landscape map.
	 */
	private static HashMap getIconMap(int orientation){
		return orientation == Configuration.ORIENTATION_PORTRAIT ? portraitIcons : landscapeIcons;
	}
	
	/**
	 * Re-reads preferences and screen size; keyboards built before this keep their old icons until
	 * they are built again.
	 */
	public static void rebuildPortraitIcons(){
		portraitIcons = buildIconMap(keyIcons, Configuration.ORIENTATION_PORTRAIT);
	}
	


	/**
	 * Covers the four codes whose capital is not one below them, e.g. 228 becomes 196; any other
	 * code gives 0.
	 */
	private static int mapUmlautCapital(int code) {
		int capital = 0;
		switch (code) {
		case 223: capital = 7838;
		break;
		case 228: capital = 196;
		break;
		case 246: capital = 214;
		break;
		case 252: capital = 220;
		break;
		}
		return capital;
	}
	
	/**
	 * Landscape counterpart of rebuildPortraitIcons; the landscape key height ignores screen
	 * height, so only the stored preference changes the result.
	 */
	public static void rebuildLandscapeIcons() {
		landscapeIcons = buildIconMap(keyIcons, Configuration.ORIENTATION_LANDSCAPE);
	}
		

	@SuppressWarnings("boxing")
	private static int capitalizeAccent(int code) {
		return code == 243 ? 211 : code-1;
	}

	/**
	 * Each code here also has an entry in the service-key section of buildKeyIconMap, so getIcon
	 * finds a real glyph for it.
	 */
	private static ArrayList getNonCharacterCodes() {
		ArrayList nonCharacterCodes = new ArrayList();
		nonCharacterCodes.add(Keyboard.KEYCODE_SHIFT);         	// shift key
		nonCharacterCodes.add(Keyboard.KEYCODE_MODE_CHANGE);			// symbols key

		nonCharacterCodes.add(SoftKeyboard.KEYCODE_LETTERS_MODE);		// letters layout key
		nonCharacterCodes.add((int) ' ');			// space
		nonCharacterCodes.add(Keyboard.KEYCODE_DELETE);			// delete
		nonCharacterCodes.add((int) '\n');			// newline
		nonCharacterCodes.add(SoftKeyboard.KEYCODE_ACCENT_MODE);		// accent key
		nonCharacterCodes.add(SoftKeyboard.KEYCODE_REGULAR_MODE);		// multi key layout key
		nonCharacterCodes.add(SoftKeyboard.KEYCODE_GEAR);		// settings
		nonCharacterCodes.add(SoftKeyboard.KEYCODE_MULTI_KEY);		// second alphabet key
		nonCharacterCodes.add(SoftKeyboard.KEYCODE_EMOJI);		// emoji button
		return nonCharacterCodes;
	}


	@SuppressLint("UseSparseArrays") private static HashMap buildKeyIconMap() {
		// Each char is cast to int before put so its key boxes to Integer; a Character key would
		// never match the int codes looked up elsewhere. The code-0 entry is the fallback every
		// lookup uses, so it must stay.
		HashMap keyIcons = new HashMap();
		
		// default icon
		
		keyIcons.put(0,R.drawable.empty);
	
		// main alphabet lower case
		keyIcons.put((int) 'w', R.drawable.letter_w);
		keyIcons.put((int) 'e', R.drawable.letter_e);
		keyIcons.put((int) 'r', R.drawable.letter_r);
		keyIcons.put((int) 'a', R.drawable.letter_a);
		keyIcons.put((int) 'q', R.drawable.letter_q);
		keyIcons.put((int) 'y', R.drawable.letter_y);
		keyIcons.put((int) 't', R.drawable.letter_t);
		keyIcons.put((int) 'f', R.drawable.letter_f);
		keyIcons.put((int) 'g', R.drawable.letter_g);
		keyIcons.put((int) 'h', R.drawable.letter_h);
		keyIcons.put((int) 'o', R.drawable.letter_o);
		keyIcons.put((int) 'i', R.drawable.letter_i);
		keyIcons.put((int) 'u', R.drawable.letter_u);
		keyIcons.put((int) 'l', R.drawable.letter_l);
		keyIcons.put((int) 'p', R.drawable.letter_p);
		keyIcons.put((int) 'd', R.drawable.letter_d);
		keyIcons.put((int) 's', R.drawable.letter_s);
		keyIcons.put((int) 'z', R.drawable.letter_z);
		keyIcons.put((int) 'x', R.drawable.letter_x);
		keyIcons.put((int) 'v', R.drawable.letter_v);
		keyIcons.put((int) 'c', R.drawable.letter_c);
		keyIcons.put((int) 'b', R.drawable.letter_b);
		keyIcons.put((int) 'j', R.drawable.letter_j);
		keyIcons.put((int) 'k', R.drawable.letter_k);
		keyIcons.put((int) 'n', R.drawable.letter_n);
		keyIcons.put((int) 'm', R.drawable.letter_m);
		keyIcons.put((int) 'ä', R.drawable.letter_a_umlaut);
		keyIcons.put((int) 'ö', R.drawable.letter_o_umlaut);
		keyIcons.put((int) 'ü', R.drawable.letter_u_umlaut);
		keyIcons.put((int) 'ß', R.drawable.letter_s_szarfe);
		
		
		// numbers
		
		keyIcons.put((int) '2' , R.drawable.number_2);
		keyIcons.put((int) '3' , R.drawable.number_3);
		keyIcons.put((int) '1' , R.drawable.number_1);
		keyIcons.put((int) '4' , R.drawable.number_4);
		keyIcons.put((int) '5' , R.drawable.number_5);
		keyIcons.put((int) '7' , R.drawable.number_7);
		keyIcons.put((int) '8' , R.drawable.number_8);
		keyIcons.put((int) '6' , R.drawable.number_6);
		keyIcons.put((int) '9' , R.drawable.number_9);
		keyIcons.put((int) '0' , R.drawable.number_0);

		// symbols - first layer
	
		keyIcons.put((int) ',' , R.drawable.symbol_comma);
		keyIcons.put((int) '.' , R.drawable.symbol_dot);
		keyIcons.put((int) '+' , R.drawable.symbol_plus);
		keyIcons.put((int) '%' , R.drawable.symbol_percent);
		keyIcons.put((int) '=' , R.drawable.symbol_equal);
		keyIcons.put((int) '*' , R.drawable.symbol_star);
		keyIcons.put((int) '-' , R.drawable.symbol_minus);
		keyIcons.put((int) '?' , R.drawable.symbol_question_mark);
		keyIcons.put((int) '!' , R.drawable.symbol_exclamation_mark);
		keyIcons.put((int) '@' , R.drawable.symbol_at);
		keyIcons.put((int) '&' , R.drawable.symbol_ampersand);
		

		// symbols - second layer
		
		keyIcons.put((int) ':' , R.drawable.symbol_colon);
		keyIcons.put((int) ';' , R.drawable.symbol_semicolon);
		keyIcons.put((int) '"' , R.drawable.symbol_quotation_mark);
		keyIcons.put((int) '\'', R.drawable.symbol_aphostrope);
		keyIcons.put((int) '/' , R.drawable.symbol_slash);
		keyIcons.put((int) '_' , R.drawable.symbol_underscore);
		keyIcons.put((int) '(' , R.drawable.symbol_open_parenthesis);
		keyIcons.put((int) ')' , R.drawable.symbol_close_parenthesis);
		keyIcons.put((int) '\\', R.drawable.symbol_back_slash);
		keyIcons.put((int) '~' , R.drawable.symbol_tilde);
		keyIcons.put((int) '<' , R.drawable.symbol_less_then);
		keyIcons.put((int) '>' , R.drawable.symbol_greater_then);
		keyIcons.put((int) '|' , R.drawable.symbol_pipe);
		keyIcons.put((int) '`' , R.drawable.symbol_grave_accent);
		keyIcons.put((int) '[' , R.drawable.symbol_open_bracket);
		keyIcons.put((int) ']' , R.drawable.symbol_close_bracket);
		keyIcons.put((int) '#' , R.drawable.symbol_hash);
		keyIcons.put((int) '…' , R.drawable.symbol_triple_dot);
		keyIcons.put((int) '{' , R.drawable.symbol_open_brace);
		keyIcons.put((int) '¥' , R.drawable.symbol_strange_y);
		keyIcons.put((int) '}' , R.drawable.symbol_close_brace);
		keyIcons.put((int) '¿' , R.drawable.symbol_question_mark_upside_down);
		keyIcons.put((int) '¡' , R.drawable.symbol_strange_i);
		keyIcons.put((int) '$' , R.drawable.symbol_dollar);
		keyIcons.put((int) '£' , R.drawable.symbol_pound);
		keyIcons.put((int) '^' , R.drawable.symbol_caret);
		keyIcons.put((int) '€' , R.drawable.symbol_euro);
		keyIcons.put((int) '§' , R.drawable.symbol_paragraph);
		keyIcons.put((int) '•' , R.drawable.symbol_bullet);
		keyIcons.put((int) '¤' , R.drawable.symbol_generic_currency);
		keyIcons.put((int) '±' , R.drawable.symbol_plus_minus);
		keyIcons.put((int) '×' , R.drawable.symbol_multiplication);
		keyIcons.put((int) '÷' , R.drawable.symbol_division);
		keyIcons.put((int) '°' , R.drawable.symbol_degree);
		keyIcons.put((int) '´' , R.drawable.symbol_acute_accent);
		keyIcons.put((int) '©' , R.drawable.symbol_copyright);
		keyIcons.put((int) '®' , R.drawable.symbol_registered_trademark);

		
		// main alphabet capital case
		
		keyIcons.put((int) 'W', R.drawable.letter_cap_w);
		keyIcons.put((int) 'E', R.drawable.letter_cap_e);
		keyIcons.put((int) 'R', R.drawable.letter_cap_r);
		keyIcons.put((int) 'A', R.drawable.letter_cap_a);
		keyIcons.put((int) 'Q', R.drawable.letter_cap_q);
		keyIcons.put((int) 'Y', R.drawable.letter_cap_y);
		keyIcons.put((int) 'T', R.drawable.letter_cap_t);
		keyIcons.put((int) 'F', R.drawable.letter_cap_f);
		keyIcons.put((int) 'G', R.drawable.letter_cap_g);
		keyIcons.put((int) 'H', R.drawable.letter_cap_h);
		keyIcons.put((int) 'O', R.drawable.letter_cap_o);
		keyIcons.put((int) 'I', R.drawable.letter_cap_i);
		keyIcons.put((int) 'U', R.drawable.letter_cap_u);
		keyIcons.put((int) 'L', R.drawable.letter_cap_l);
		keyIcons.put((int) 'P', R.drawable.letter_cap_p);
		keyIcons.put((int) 'D', R.drawable.letter_cap_d);
		keyIcons.put((int) 'S', R.drawable.letter_cap_s);
		keyIcons.put((int) 'Z', R.drawable.letter_cap_z);
		keyIcons.put((int) 'X', R.drawable.letter_cap_x);
		keyIcons.put((int) 'V', R.drawable.letter_cap_v);
		keyIcons.put((int) 'C', R.drawable.letter_cap_c);
		keyIcons.put((int) 'B', R.drawable.letter_cap_b);
		keyIcons.put((int) 'J', R.drawable.letter_cap_j);
		keyIcons.put((int) 'K', R.drawable.letter_cap_k);
		keyIcons.put((int) 'N', R.drawable.letter_cap_n);
		keyIcons.put((int) 'M', R.drawable.letter_cap_m);
		
		// accents
		keyIcons.put((int) 'ą', R.drawable.letter_a_acc); 
		keyIcons.put((int) 'ć', R.drawable.letter_c_acc); 
		keyIcons.put((int) 'ę', R.drawable.letter_e_acc); 
		keyIcons.put((int) 'ł', R.drawable.letter_l_acc); 
		keyIcons.put((int) 'ń', R.drawable.letter_n_acc); 
		keyIcons.put((int) 'ó', R.drawable.letter_o_acc); 
		keyIcons.put((int) 'ś', R.drawable.letter_s_acc); 
		keyIcons.put((int) 'ż', R.drawable.letter_z_acc); 
		keyIcons.put((int) 'ź', R.drawable.letter_z_acc2); 
		// Capital forms are what capitalizeCodes produces from the small ones, e.g. 261 to 260, so
		// pressed sliding icons find a glyph instead of the default.
		keyIcons.put((int) 'Ą', R.drawable.letter_cap_a_acc); 
		keyIcons.put((int) 'Ć', R.drawable.letter_cap_c_acc); 
		keyIcons.put((int) 'Ę', R.drawable.letter_cap_e_acc); 
		keyIcons.put((int) 'Ł', R.drawable.letter_cap_l_acc); 
		keyIcons.put((int) 'Ń', R.drawable.letter_cap_n_acc); 
		keyIcons.put((int) 'Ó', R.drawable.letter_cap_o_acc); 
		keyIcons.put((int) 'Ś', R.drawable.letter_cap_s_acc); 
		keyIcons.put((int) 'Ż', R.drawable.letter_cap_z_acc); 
		keyIcons.put((int) 'Ź', R.drawable.letter_cap_z_acc2); 
		// These and the capital sharp s below are the targets of mapUmlautCapital.
		keyIcons.put((int) 'Ä', R.drawable.letter_cap_a_umlaut);
		keyIcons.put((int) 'Ö', R.drawable.letter_cap_o_umlaut);
		keyIcons.put((int) 'Ü', R.drawable.letter_cap_u_umlaut);
		keyIcons.put((int) 'ẞ', R.drawable.letter_cap_s_szarfe);
		
		// service keys
		
		keyIcons.put(Keyboard.KEYCODE_SHIFT,R.drawable.sym_keyboard_shift2);
		keyIcons.put(Keyboard.KEYCODE_MODE_CHANGE,R.drawable.sym_keyboard_123_2);
		keyIcons.put(SoftKeyboard.KEYCODE_LETTERS_MODE,R.drawable.sym_keyboard_abc);
		keyIcons.put((int) ' ',R.drawable.sym_keyboard_space);
		keyIcons.put(Keyboard.KEYCODE_DELETE,R.drawable.sym_keyboard_delete4);
		keyIcons.put((int) '\n',R.drawable.sym_keyboard_enter2);
		keyIcons.put(SoftKeyboard.KEYCODE_ACCENT_MODE,R.drawable.accents);
		keyIcons.put(SoftKeyboard.KEYCODE_REGULAR_MODE,R.drawable.sym_keyboard_change_layout);
		keyIcons.put(SoftKeyboard.KEYCODE_GEAR,R.drawable.sym_keyboard_settings);
		// Shares its drawable with KEYCODE_REGULAR_MODE.
		keyIcons.put(SoftKeyboard.KEYCODE_MULTI_KEY,R.drawable.sym_keyboard_change_layout);
		keyIcons.put(SoftKeyboard.KEYCODE_EMOJI,R.drawable.emoji_face_smile);

		return keyIcons;
	}

}
