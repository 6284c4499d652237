/*
 * Builds the emoji input view for the keyboard. It inflates the layout, loads twelve
 * line-per-emoji adapters from assets, and wires each tab to a listener that swaps the grid's
 * adapter. The control keys get listeners that call back into the keyboard. Those listeners reach
 * the package-visible keyboard and adapters fields, so both are set before any listener is
 * attached. The grid starts on the "emoji_1_smiles" list.
 */
package com.vellarel.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.vellarel.R;
import com.vellarel.SoftKeyboard;

import java.util.HashMap;
import java.util.Map;

public class EmojiPanel {
	/**
	 * Package-visible so the listeners in this package can call handleKeyCode, commitText and
	 * showKeyboardView on it.
	 */
	SoftKeyboard keyboard;
	private View view;	
	/**
	 * Maps each asset name to its adapter. Tab listeners look adapters up by the same string
	 * literals, so a key that differs from createAdapters makes get return null.
	 */
	Map adapters;
	private static final String[] EMPTY = {}; 
	
	public EmojiPanel(SoftKeyboard keyboard) {
		this.keyboard = keyboard;
		view = keyboard.getLayoutInflater().inflate(R.layout.emoji_input, null);		
		adapters = createAdapters(keyboard.getBaseContext()); 
		((ImageView)view.findViewById(R.id.emojiSettingsKeyImageView)).setOnClickListener(new SettingsKeyClickListener(this));	
		((ImageView)view.findViewById(R.id.emojiSwitchToKeyboardKeyImageView)).setOnClickListener(new SwitchToKeyboardClickListener(this));
		((ImageView)view.findViewById(R.id.emojiSpaceKeyImageView)).setOnClickListener(new SpaceKeyClickListener(this));
		((ImageView)view.findViewById(R.id.emojiEnterKeyImageView)).setOnClickListener(new EnterKeyClickListener(this));
		((ImageView)view.findViewById(R.id.emojiDeleteKeyImageView)).setOnClickListener(new DeleteKeyClickListener(this));

		// This must follow inflation, because setGridHeight finds the grid inside view.
		// getDimension returns a float in pixels, and the cast truncates it, so 200.7 becomes 200.
		setGridHeight((int) keyboard.getBaseContext().getResources().getDimension(R.dimen.emoji_grid_height));
		 
		// All twelve tab listeners share this one grid instance, so a tab click replaces its
		// adapter in place.
		GridView emojiContainerContentGridView = (GridView)view.findViewById(R.id.emojiContainerContentGridView);
		emojiContainerContentGridView.setAdapter((ListAdapter)adapters.get("emoji_1_smiles"));
		// The item listener is attached to the grid rather than to an adapter, so one listener
		// serves every tab's list.
		emojiContainerContentGridView.setOnItemClickListener(new EmojiItemClickListener(this));
		
		((TextView)view.findViewById(R.id.emoji1TabTextView)).setOnClickListener(new SmilesTabClickListener(this, emojiContainerContentGridView));
		((TextView)view.findViewById(R.id.emoji2TabTextView)).setOnClickListener(new AnimalsTabClickListener(this, emojiContainerContentGridView));
		((TextView)view.findViewById(R.id.emoji3TabTextView)).setOnClickListener(new PlantsTabClickListener(this, emojiContainerContentGridView));
		((TextView)view.findViewById(R.id.emoji4TabTextView)).setOnClickListener(new TransportTabClickListener(this, emojiContainerContentGridView));
		((TextView)view.findViewById(R.id.emoji5TabTextView)).setOnClickListener(new TravelTabClickListener(this, emojiContainerContentGridView));
		((TextView)view.findViewById(R.id.emoji6TabTextView)).setOnClickListener(new FoodTabClickListener(this, emojiContainerContentGridView));
		((TextView)view.findViewById(R.id.emoji7TabTextView)).setOnClickListener(new BodyClothesTabClickListener(this, emojiContainerContentGridView));
		((TextView)view.findViewById(R.id.emoji8TabTextView)).setOnClickListener(new GameTabClickListener(this, emojiContainerContentGridView));
		((TextView)view.findViewById(R.id.emoji9TabTextView)).setOnClickListener(new MediaTabClickListener(this, emojiContainerContentGridView));
		((TextView)view.findViewById(R.id.emoji10TabTextView)).setOnClickListener(new OfficeTabClickListener(this, emojiContainerContentGridView));
		((TextView)view.findViewById(R.id.emoji11TabTextView)).setOnClickListener(new ToolsTabClickListener(this, emojiContainerContentGridView));
		((TextView)view.findViewById(R.id.emoji12TabTextView)).setOnClickListener(new WeatherTabClickListener(this, emojiContainerContentGridView));
	}
	
	/**
	 * Reads all twelve asset files eagerly, once per panel. Each key equals the asset file name
	 * passed to its adapter.
	 */
	private Map createAdapters(Context context) {
		Map out = new HashMap();
		out.put("emoji_1_smiles", new EmojiListAdapter(context, "emoji_1_smiles"));
		out.put("emoji_2_animals", new EmojiListAdapter(context, "emoji_2_animals"));
		out.put("emoji_3_plants", new EmojiListAdapter(context, "emoji_3_plants"));
		out.put("emoji_4_transport", new EmojiListAdapter(context, "emoji_4_transport"));
		out.put("emoji_5_travel", new EmojiListAdapter(context, "emoji_5_travel"));
		out.put("emoji_6_food", new EmojiListAdapter(context, "emoji_6_food"));
		out.put("emoji_7_body_clothes", new EmojiListAdapter(context, "emoji_7_body_clothes"));
		out.put("emoji_8_game", new EmojiListAdapter(context, "emoji_8_game"));
		out.put("emoji_9_media", new EmojiListAdapter(context, "emoji_9_media"));
		out.put("emoji_10_office", new EmojiListAdapter(context, "emoji_10_office"));
		out.put("emoji_11_tools", new EmojiListAdapter(context, "emoji_11_tools"));
		out.put("emoji_12_weather", new EmojiListAdapter(context, "emoji_12_weather"));		
		return out;
	}
	
	/**
	 * Returns the same inflated view on every call.
	 */
	public View getView() {
		return view;
	}

	/**
	 * Looks the grid up on each call and changes only the height in its existing layout params.
	 * Reapplying the params with setLayoutParams makes the new height apply on the next layout.
	 */
	public void setGridHeight(int gridHeight) {
		GridView emojiContainerContentGridView = (GridView)view.findViewById(R.id.emojiContainerContentGridView);
		ViewGroup.LayoutParams params = emojiContainerContentGridView.getLayoutParams(); 
		params.height = gridHeight; 
		emojiContainerContentGridView.setLayoutParams(params);
	}
}
