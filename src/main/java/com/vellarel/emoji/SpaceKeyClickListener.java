/*
 * Sends the space character to the keyboard's key handler when the panel's space image is clicked.
 */
package com.vellarel.emoji;

import android.view.View;

class SpaceKeyClickListener implements View.OnClickListener {
	
	final EmojiPanel panel;
	
	SpaceKeyClickListener(EmojiPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.keyboard.handleKeyCode(' ');
	}
}
