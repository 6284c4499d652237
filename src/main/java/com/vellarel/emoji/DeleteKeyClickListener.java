/*
 * Forwards a click on the panel's delete image to the keyboard as the Android key code
 * Keyboard.KEYCODE_DELETE.
 */
package com.vellarel.emoji;

import android.inputmethodservice.Keyboard;
import android.view.View;

class DeleteKeyClickListener implements View.OnClickListener {
	
	final EmojiPanel panel;
	
	DeleteKeyClickListener(EmojiPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		panel.keyboard.handleKeyCode(Keyboard.KEYCODE_DELETE);
	}
}
