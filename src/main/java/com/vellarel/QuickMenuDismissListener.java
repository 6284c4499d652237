/*
 * When the dialog closes, cancels it and finishes the QuickMenu, so the menu ends along with its
 * dialog.
 */
package com.vellarel;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class QuickMenuDismissListener implements OnDismissListener{

	final QuickMenu menu;
	
	QuickMenuDismissListener(QuickMenu menu){
		this.menu = menu;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		dialog.cancel();
    	menu.finish();
	}

}
