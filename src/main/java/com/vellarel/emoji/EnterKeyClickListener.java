/*
 * Sends the newline character to the keyboard's key handler when the panel's enter image is
 * clicked.
 */
package com.vellarel.emoji;

import android.view.View;

class EnterKeyClickListener implements View.OnClickListener {
	
	final EmojiPanel panel;
	
	EnterKeyClickListener(EmojiPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		panel.keyboard.handleKeyCode('\n');
	}
}
