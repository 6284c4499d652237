/*
 * Types the tapped emoji by committing the tapped grid cell's text through the panel's keyboard.
 */
package com.vellarel.emoji;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
	
	final EmojiPanel panel;
	
	EmojiItemClickListener(EmojiPanel panel) {
		this.panel = panel;
	}
		
	@Override
	public void onItemClick(AdapterView containerView, View view, int position, long id) {
		// The text comes from the cell view because EmojiListAdapter builds every cell as a
		// TextView and its getItem returns null.
		CharSequence text = ((TextView)view).getText();
		panel.keyboard.commitText(text);
	}
}
