/*
 * Passes the keyboard's own SoftKeyboard.KEYCODE_GEAR constant to its key handler when the panel's
 * settings image is clicked.
 */
package com.vellarel.emoji;

import android.view.View;

import com.vellarel.SoftKeyboard;

class SettingsKeyClickListener implements View.OnClickListener {
	
	final EmojiPanel panel;
	
	SettingsKeyClickListener(EmojiPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		panel.keyboard.handleKeyCode(SoftKeyboard.KEYCODE_GEAR);
	}
}
