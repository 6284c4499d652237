/*
 * Flips the stored suggestions-enabled flag in the default shared preferences on click, then
 * dismisses the quick-menu dialog.
 */
package com.vellarel;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;

class QuickMenuSuggestionsToggleListener implements OnClickListener{

	final QuickMenu menu;
	final AlertDialog dialog;
	
	QuickMenuSuggestionsToggleListener(QuickMenu menu, AlertDialog dialog){
		this.menu = menu;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(menu.getApplication().getBaseContext());
		final SharedPreferences.Editor editor = settings.edit();
		
		//if suggestion functionality was enabled then disable it
		if(settings.getBoolean(menu.getString(R.string.prefer_suggestions_functionality), false)){
			editor.putBoolean(menu.getString(R.string.prefer_suggestions_functionality), false);
		}else{
			editor.putBoolean(menu.getString(R.string.prefer_suggestions_functionality), true);
		}
		// apply() writes asynchronously, yet registered preference change listeners are still told
		// about the changed key.
		editor.apply();
		
		dialog.dismiss();
	}

}
