/*
 * Switches the shared emoji grid to the adapter stored under "emoji_8_game" when this tab is
 * clicked, replacing the current list.
 */
package com.vellarel.emoji;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

class GameTabClickListener implements View.OnClickListener {
	
	final EmojiPanel panel;
	final GridView gridView;
	
	GameTabClickListener(EmojiPanel panel, GridView gridView) {
		this.panel = panel;
		this.gridView = gridView;
	}
		
	@Override
	public void onClick(View v) {
		gridView.setAdapter((ListAdapter)panel.adapters.get("emoji_8_game"));
	}
}
