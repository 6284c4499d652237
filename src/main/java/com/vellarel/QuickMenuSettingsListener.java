/*
 * Click handler for a quick-menu entry that asks the running keyboard to open its settings, then
 * dismisses the menu dialog it was built with.
 */
package com.vellarel;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class QuickMenuSettingsListener implements OnClickListener{

	final QuickMenu menu;
	final AlertDialog dialog;
	
	QuickMenuSettingsListener(QuickMenu menu, AlertDialog dialog){
		this.menu = menu;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Opens the keyboard settings first, then closes the menu.
		SoftKeyboard.getInstance().openSettings();
		dialog.dismiss();
	}

}
