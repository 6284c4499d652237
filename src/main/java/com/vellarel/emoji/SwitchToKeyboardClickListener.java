/*
 * Asks the keyboard to show its regular keyboard view when the panel's switch image is clicked.
 */
package com.vellarel.emoji;

import android.view.View;

class SwitchToKeyboardClickListener implements View.OnClickListener {
	
	final EmojiPanel panel;
	
	SwitchToKeyboardClickListener(EmojiPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		panel.keyboard.showKeyboardView();
	}
}
