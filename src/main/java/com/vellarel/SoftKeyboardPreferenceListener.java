package com.vellarel;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vellarel.dictionary.DictionaryFiles;
import com.vellarel.layout.KeyIcons;
import com.vellarel.layout.MultiLetterLayout;

/**
 * Reacts to preference changes by rebuilding only the keyboard parts that depend on the changed
 * key.
 */
class SoftKeyboardPreferenceListener implements OnSharedPreferenceChangeListener{

	final SoftKeyboard keyboard;
	final SharedPreferences preferences;
	
	SoftKeyboardPreferenceListener(SoftKeyboard keyboard, SharedPreferences preferences){
		this.keyboard = keyboard;
		this.preferences = preferences;
	}
	
	/** Reloads whole keyboard*/
	private void reloadKeyboard(){
		// Key modes are synced before the set is released and rebuilt.
		keyboard.syncKeyModes();
		keyboard.releaseKeyboardSet();
		
		keyboard.ensureKeyboardSet();	
	}
	
	private void updateCandidateDimens(SharedPreferences prefs){
		if(keyboard.candidatesView != null){
			//update candidate layout
			int candidateHeight = prefs.getInt(keyboard.getString(R.string.prefer_suggestions_candidates_dimens_total_height), (int) (keyboard.getResources().getDimension(R.dimen.candidate_font_height) + keyboard.getResources().getDimensionPixelSize(R.dimen.candidate_vertical_padding)));
			int fontPercent = prefs.getInt(keyboard.getString(R.string.prefer_suggestions_candidates_dimens_font_size), keyboard.getResources().getInteger(R.integer.candidate_font_height_percent));
			int fontHeightReduction = keyboard.getResources().getDimensionPixelSize(R.dimen.candidate_font_height_percent_reduction);
			
			// Splits the total height between font and padding. For example, height 100, 60
			// percent and reduction 4 give a font of 56 and padding of 44, which still total 100.
			float fontPercentage = fontPercent / 100f;
			//set new values in candidate view and update its height
			keyboard.candidatesView.setCandidateFontHeight((int)(candidateHeight * fontPercentage) - fontHeightReduction);
			keyboard.candidatesView.setVerticalPadding((int)(candidateHeight * (1 - fontPercentage))+ fontHeightReduction);
		}		
	}
	
	private void applyKeyboardLanguage(SharedPreferences prefs, String key){
		//apply new keyboard language
		String newLanguage = prefs.getString(key, keyboard.getString(R.string.default_keyboard_language));
		// The language is set before the keyboard set and suggestions are released, so they reload
		// for the new language.
		keyboard.language = LanguageUtils.toLanguage(newLanguage);
		keyboard.setLocale(newLanguage);
		
		keyboard.syncKeyModes();
		keyboard.releaseKeyboardSet();
		keyboard.releaseSuggestions();
		
		//set new dictionary files
		DictionaryFiles.initDictionaryFiles(keyboard.appContext);
		
		keyboard.ensureKeyboardSet();
	}
	
	private void onMultiLetterLayoutChanged(String key){
		this.updateMultikeyHeight(key);
	}
	
	private void refreshKeyboardLayout(){
		//clear keyboard and rebuild it
		keyboard.syncKeyModes();
		keyboard.releaseKeyboardSet();
		
		keyboard.ensureKeyboardSet();
		
	}
	
	/**
	 * Clears every preference except the licence acceptance, then restores defaults.
	 */
	private void resetPreferences(SharedPreferences prefs){
		//save licence aproval state
		boolean approved = prefs.getBoolean(keyboard.getString(R.string.prefer_licence_acceptance), false);
		
		//clear all saved preferences
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.apply();
		
		//apply new preferences
		keyboard.language = LanguageUtils.toLanguage(keyboard.languageCode);
		keyboard.setLocale(keyboard.languageCode);
		keyboard.syncKeyModes();
		keyboard.releaseKeyboardSet();
		keyboard.releaseSuggestions();
		
		//clear saved dictionary files
		DictionaryFiles.resetDictionary(keyboard.appContext);
		
		//reload them
		DictionaryFiles.initDictionaryFiles(keyboard.appContext);
		
		//rebuild the key icons for the default heights, then reload (clear) keyboard
		KeyIcons.rebuildPortraitIcons();
		KeyIcons.rebuildLandscapeIcons();
		keyboard.ensureKeyboardSet();
		
		//refresh licence aprovement status and current app version
		SharedPreferences.Editor newEditor = prefs.edit();
		newEditor.putBoolean(keyboard.getResources().getString(R.string.prefer_licence_acceptance), approved);
		// Stays 0 if the package lookup fails.
		int versionCode = 0;
		try {
			PackageInfo pInfo = keyboard.getPackageManager().getPackageInfo(keyboard.getPackageName(), 0);
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			//do nothing
		}
		
		//refresh multiletter layout settings
		newEditor.putString(keyboard.appContext.getString(R.string.prefer_multi_letter_layout), String.valueOf(MultiLetterLayout.OLD_3_X_4.ordinal()));
		newEditor.putInt(keyboard.getString(R.string.app_current_version_code_key), versionCode); 
		
		newEditor.apply();
	}
	
	/**
	 * Releases the keyboard set, rebuilds the icons for one orientation, then rebuilds the set.
	 */
	private void updateMultikeyHeight(String key){
		//perform full keyboard reload		
		keyboard.syncKeyModes();
		keyboard.releaseKeyboardSet();
		
		//rebuild only changed key icons
		if(key.equals(keyboard.getString(R.string.prefer_portrait_multikey_height))){
			KeyIcons.rebuildPortraitIcons();
		}else{ //landscape height was changed
			KeyIcons.rebuildLandscapeIcons();
		}
		keyboard.ensureKeyboardSet();
	}
	
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		//a clear() reports no key; the reset that clears applies everything itself
		if(key == null) return;
		//reload depending settings
		if(key.equals(keyboard.getString(R.string.prefer_suggestions_functionality))){
			//check if suggestions are enabled
			if(!preferences.getBoolean(key, true)){ 
				//disable suggestion functionality, by cancelling task
				keyboard.cancelSuggestionLoading();
			}
		}else if(key.equals(keyboard.getString(R.string.global_last_reset_time))){
			//reset all preferences
			this.resetPreferences(preferences);
		}else if(key.equals(keyboard.getString(R.string.current_suggestions_last_reset_time))){
			//reset discovered words for current language
			keyboard.releaseSuggestions();						
			DictionaryFiles.resetLanguageDictionary(keyboard.appContext);
		}else if(key.equals(keyboard.getString(R.string.all_suggestions_last_reset_time))){
			//reset discovered words for all languages
			keyboard.releaseSuggestions();
			DictionaryFiles.resetDictionary(keyboard.appContext);
		}else if(key.equals(keyboard.getString(R.string.prefer_suggestions_word_amount_percents))){ //check if slider bar was edited
			// A new word amount drops the loaded suggestions.
			keyboard.releaseSuggestions();
		}else if(key.equals(keyboard.getString(R.string.keyboard_current_language))){
			this.applyKeyboardLanguage(preferences, key);
		}else if(key.equals(keyboard.getString(R.string.prefer_suggestions_candidates_amount))){
			
			// Falls back to 10 when the value is unset.
			SoftKeyboard.setMaxSuggestions(preferences.getInt(key, 10));
			
		}else if(key.equals(keyboard.getString(R.string.prefer_multikey_sensitivy))){
			// Changes apply only while a keyboard view exists.
			if(keyboard.keyboardView != null) keyboard.keyboardView.refreshSlideSensitivity();		
		}else if(key.equals(keyboard.getString(R.string.prefer_show_popup))){
			if(keyboard.keyboardView != null) keyboard.keyboardView.refreshShowPopup();		
			
		}else if(key.contains("_multikey_height")){ //check if any multikey height was changed
			this.updateMultikeyHeight(key);
		//check if key heights or bottom padding height were changed
		}else if(key.contains("_key_height") || key.contains("botton_padding_height")){
			this.refreshKeyboardLayout();
		}else if(key.contains("candidates_dimens")){
			this.updateCandidateDimens(preferences);
		}else if(key.equals(keyboard.getString(R.string.prefer_keep_accents))){
			//only applies when keyboard language is set to polish
			if(keyboard.language == KeyboardLanguage.PL){ 
				keyboard.keepAccents = preferences.getBoolean(keyboard.getString(R.string.prefer_keep_accents), true);
			}
		} else if(key.equals(keyboard.getString(R.string.prefer_multi_letter_layout))){
			this.onMultiLetterLayoutChanged(key);
		}else if(key.equals((keyboard.getString(R.string.prefer_qwerty_layout)))){ //recreate keyboard
			this.reloadKeyboard();
		}
	}
}
