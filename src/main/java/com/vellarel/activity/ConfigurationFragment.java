/*
 * Main configuration menu: inflates the list layout, makes the activity's title bar visible with
 * the keyboard name, and gives five table rows listeners that open system input settings, the
 * input method picker, the preferences activity, the how-to-use walkthrough and the about screen.
 * Each listener receives this fragment so it can reach the hosting activity when clicked.
 */
package com.vellarel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.vellarel.R;

public class ConfigurationFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.configuration_fragment, container, false);
		return view;
	}	

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The title bar is forced visible because HowToUseFragment hides it, and returning here
		// via Back must show it again.
		LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.configurationTitleBar);
		layout.setVisibility(View.VISIBLE);

		// Resets the shared title, which AboutFragment overwrites with its own label.
		TextView textView = (TextView) getActivity().findViewById(R.id.configurationTitle);
		textView.setText(getString(R.string.ime_name));

		// Rows map to actions as follows: 1 input settings, 2 picker, 3 preferences, 4
		// walkthrough, 7 about.
		TableRow row1 = (TableRow) getView().findViewById(R.id.tableRow1);
		row1.setOnClickListener(new InputMethodSettingsClickListener(this));

		TableRow row2 = (TableRow) getView().findViewById(R.id.tableRow2);
		row2.setOnClickListener(new ShowInputPickerClickListener(this));

		TableRow row3 = (TableRow) getView().findViewById(R.id.tableRow3);
		row3.setOnClickListener(new ImePreferencesClickListener(this));

		TableRow row4 = (TableRow) getView().findViewById(R.id.tableRow4);
		row4.setOnClickListener(new HowToUseClickListener(this));

		TableRow row7 = (TableRow) getView().findViewById(R.id.tableRow7);
		row7.setOnClickListener(new AboutClickListener(this));
	}	
	
}
