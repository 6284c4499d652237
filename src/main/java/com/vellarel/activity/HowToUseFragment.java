/*
 * Step-by-step walkthrough that shows a description and an animated image for the current step.
 * currentStep is shared with NextStepClickListener and PreviousStepClickListener, which change it
 * and then call showStep to redraw. The map ties each step number to its description string
 * resource, and the image file name is built from the step, shifted by one for Polish from step
 * nine on.
 */
package com.vellarel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellarel.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HowToUseFragment extends Fragment {

	/**
	 * Ranges from 1 to 9, or to 10 when the language is Polish.
	 */
	int currentStep = 1;
	/**
	 * Raw map from boxed step number to string resource id.
	 */
	Map stepDescriptions = new HashMap();

	final void showStep() {
		TextView textView = (TextView) getView().findViewById(R.id.howToUseDescriptionText);
		// currentStep must have an entry; a missing key yields null, and unboxing it for getText
		// throws.
		textView.setText(getText((Integer) stepDescriptions.get(currentStep)));
		
		String imageName = "how_to_use_step_" + currentStep + ".gif";		
		// Example: step 9 loads how_to_use_step_9.gif normally but how_to_use_step_10.gif in
		// Polish, and Polish step 10 loads step 11.
		if (currentStep > 8) {
			Locale locale = getResources().getConfiguration().locale;
			if (locale.getLanguage().equals("pl")) {
				imageName = "how_to_use_step_" + (currentStep+1) + ".gif"; // Polish uses the next image from step 9 on
			}
		}
				
		WebView webView = (WebView) getView().findViewById(R.id.howToUseWebView);
		// The asset base URL lets the bare file name in the img tag resolve inside the app's
		// assets folder.
		webView.loadDataWithBaseURL("file:///android_asset/", "<html><body><img src=\"" + 
				imageName + "\" style=\"width:100%\"></body></html>", "text/html", "utf-8", null);
	}

	private void initStepDescriptions() {
		stepDescriptions.put(1, R.string.how_to_use_step_1_description);
		stepDescriptions.put(2, R.string.how_to_use_step_2_description);
		stepDescriptions.put(3, R.string.how_to_use_step_3_description);
		stepDescriptions.put(4, R.string.how_to_use_step_4_description);
		stepDescriptions.put(5, R.string.how_to_use_step_5_description);
		stepDescriptions.put(6, R.string.how_to_use_step_6_description);
		stepDescriptions.put(7, R.string.how_to_use_step_7_description);
		stepDescriptions.put(8, R.string.how_to_use_step_8_description);
		stepDescriptions.put(9, R.string.how_to_use_step_9_description);
		stepDescriptions.put(10, R.string.how_to_use_step_10_description);		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.how_to_use_fragment, container, false);
		return view;
	}	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.configurationTitleBar);
		// Hidden to give the walkthrough full height; ConfigurationFragment makes it visible
		// again.
		layout.setVisibility(View.GONE);

		// Must run before showStep, which looks up the description for the current step.
		initStepDescriptions();

		ImageView leftImageView = (ImageView) getView().findViewById(R.id.arrowLeftIcon);
		ImageView rightImageView = (ImageView) getView().findViewById(R.id.arrowRightIcon);

		// The two constructors take the arrows in opposite order, each naming its own arrow first.
		leftImageView.setOnClickListener(new PreviousStepClickListener(this, leftImageView, rightImageView));
		rightImageView.setOnClickListener(new NextStepClickListener(this, rightImageView, leftImageView));

		// The walkthrough starts at step 1, so there is no earlier step to go back to.
		leftImageView.setVisibility(View.INVISIBLE);
		showStep();
	}
	
}
