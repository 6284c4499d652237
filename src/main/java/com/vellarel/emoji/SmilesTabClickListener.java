/*
 * Switches the shared emoji grid back to the adapter stored under "emoji_1_smiles", the list the
 * panel first shows, when this tab is clicked.
 */
package com.vellarel.emoji;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

class SmilesTabClickListener implements View.OnClickListener {
	
	final EmojiPanel panel;
	final GridView gridView;
	
	SmilesTabClickListener(EmojiPanel panel, GridView gridView) {
		this.panel = panel;
		this.gridView = gridView;
	}
		
	@Override
	public void onClick(View view) {
		gridView.setAdapter((ListAdapter)panel.adapters.get("emoji_1_smiles"));
	}
}
