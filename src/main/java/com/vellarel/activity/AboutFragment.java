/*
 * About screen: inflates its own layout, then, once the hosting activity exists, retitles the
 * activity's shared title bar and wires its two rows to listeners that open the terms and credits
 * screens.
 */
package com.vellarel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.vellarel.R;

public class AboutFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		View view = inflater.inflate(R.layout.about_fragment, container, false);
		return view;
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The title view belongs to the activity layout, not this fragment's view, so it is looked
		// up through getActivity and must already be inflated by the time onActivityCreated runs.
		TextView textView = (TextView) getActivity().findViewById(R.id.configurationTitle);
		textView.setText(getString(R.string.about_label));
		
		// The row views exist only after onCreateView has returned, which is why the listeners are
		// attached here rather than there.
		TableRow row1 = (TableRow) getView().findViewById(R.id.aboutTableRow1);
		row1.setOnClickListener(new AboutTermsClickListener(this));

		TableRow row2 = (TableRow) getView().findViewById(R.id.aboutTableRow2);
		row2.setOnClickListener(new AboutCreditsClickListener(this));
	}	

}
