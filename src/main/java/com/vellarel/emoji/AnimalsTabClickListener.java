/*
 * Switches the shared emoji grid to the adapter the panel stored under "emoji_2_animals" when this
 * tab is clicked, so the grid shows that list.
 */
package com.vellarel.emoji;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

class AnimalsTabClickListener implements View.OnClickListener {
	
	final EmojiPanel panel;
	final GridView gridView;
	
	AnimalsTabClickListener(EmojiPanel panel, GridView gridView) {
		this.panel = panel;
		this.gridView = gridView;
	}
		
	@Override
	public void onClick(View view) {
		gridView.setAdapter((ListAdapter)panel.adapters.get("emoji_2_animals"));
	}
}
