/*
 * Supplies the emoji grid with one cell per line of a named asset file. The lines are read once in
 * the constructor, and each cell is a centred white TextView showing one line.
 */
package com.vellarel.emoji;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellarel.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class EmojiListAdapter extends BaseAdapter {

    protected List items;
    private Context context;
    
    public EmojiListAdapter(Context context, String listName) {
        this.context = context;   	      
        this.items = readAssetLines(context, listName);		
    }

	/**
	 * Each line of the asset becomes one item, with its line terminator removed by readLine. If
	 * the asset cannot be opened or a read fails, the exception is dropped and the lines read so
	 * far are returned. An empty list makes getCount return 0, so the grid stays blank. The
	 * initial capacity of 50 only sizes the list and does not limit it.
	 */
	protected static List readAssetLines(Context context, String listName) {
		List out = new ArrayList(50);
        BufferedReader reader = null;  
        try {
	  		reader = new BufferedReader(new InputStreamReader(context.getAssets().open(listName)));  
            String line; 	  		
	  		while ((line = reader.readLine()) != null) {
	  			out.add(line);
	  	    }
        } catch (IOException ex) {
		} finally {
			if (reader != null) {
			     try {
			         reader.close();
			     } catch (IOException e) {
			     }
			}
	    }
		return out;
	}

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Only a newly created TextView gets its colour, size and gravity set. A recycled convertView
     * keeps those settings, so only its text is replaced. The size is set in pixels because
     * getDimension already returns scaled pixels, and naming another unit would scale the size a
     * second time.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {  
            textView = new TextView(context);
            textView.setTextColor(Color.WHITE);  
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.emoji_icons_font));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            textView = (TextView) convertView;
        }
        textView.setText((CharSequence)items.get(position));
        return textView;
    }    
}
