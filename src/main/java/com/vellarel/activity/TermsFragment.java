/*
 * Shows the terms text, read from a raw resource through KeyboardUtils, in the terms layout's text
 * view.
 */
package com.vellarel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellarel.KeyboardUtils;
import com.vellarel.R;

public class TermsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		View view = inflater.inflate(R.layout.about_terms_fragment, container, false);
		return view;		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		View view = getView();
		TextView termsContentTextView = (TextView) view.findViewById(R.id.termsContentTextView);
		// The text is read again on each activity creation, including when Back returns to this
		// screen.
		termsContentTextView.setText(KeyboardUtils.readRawResource(getActivity(), R.raw.terms).toString());	
	}

}
