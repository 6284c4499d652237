/*
 * Click handler for a quick-menu entry that flips the running keyboard between its modes through
 * SoftKeyboard's single instance, then closes the menu dialog given at construction.
 */
package com.vellarel;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class QuickMenuChangeLayoutListener implements OnClickListener{

	final QuickMenu menu;
	final AlertDialog dialog;
	
	QuickMenuChangeLayoutListener(QuickMenu menu, AlertDialog dialog){
		this.menu = menu;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Switches the keyboard mode first, then closes the menu.
		SoftKeyboard.getInstance().toggleKeyboardMode();
		dialog.dismiss();
	}

}
