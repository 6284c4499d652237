package com.vellarel;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.vellarel.dictionary.DictionaryFiles;
import com.vellarel.dictionary.SuggestionEngine;

import java.util.ArrayList;
import java.util.HashMap;

class SuggestionLoadTask extends AsyncTask<Void,Void,Void>{

	final SoftKeyboard keyboard;
	
	SuggestionLoadTask(SoftKeyboard keyboard){
		this.keyboard = keyboard;
	}
	
	@Override
	protected Void doInBackground(Void... arg) {
		
		// A cancel made from here on stops the reading of both word lists.
		SoftKeyboard.setSuggestionLoadingCancelled(false);
		
		HashMap<Character, ArrayList<String>> suggestions = DictionaryFiles.readAllWordLists(keyboard.appContext, false);
		HashMap<Character, ArrayList<String>> accentSuggestions = DictionaryFiles.readAllWordLists(keyboard.appContext, true);  
		
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(keyboard.appContext);
		
		//check if the task was not destroyed; a cancel waits until the engine is installed or dropped
		synchronized(keyboard){
			if(suggestions != null && accentSuggestions != null && settings.getBoolean(keyboard.getString(R.string.prefer_suggestions_functionality), true) && !SoftKeyboard.isSuggestionLoadingCancelled()){ 
				keyboard.dictionary = new SuggestionEngine(suggestions, accentSuggestions, keyboard.getBaseContext());
				keyboard.suggestionsReady = true; 
			}else{
				keyboard.dictionary = null;
				System.gc(); //when the suggestion engine is destroyed, call garbage collector to free memory 
			}
		}
		
		// Cleared on both paths, so once this method ends the keyboard holds no pending task.
		keyboard.suggestionTask = null;
		return null;
	}

}
