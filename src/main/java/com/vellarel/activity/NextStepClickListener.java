/*
 * Forward arrow of the walkthrough: advances currentStep up to the last step for the device
 * language, shows the back arrow, hides itself on the last step, then redraws.
 */
package com.vellarel.activity;

import android.view.View;
import android.widget.ImageView;

import java.util.Locale;

class NextStepClickListener implements android.view.View.OnClickListener {

	final HowToUseFragment howToUseFragment;
	final ImageView rightArrow;
	final ImageView leftArrow;
	
	NextStepClickListener(HowToUseFragment howToUseFragment, ImageView rightArrow, ImageView leftArrow) {
		this.howToUseFragment = howToUseFragment;
		this.rightArrow = rightArrow; 
		this.leftArrow = leftArrow;
	}
	
	@Override
	public void onClick(View v) {			
		// Example: non-Polish step 9 stays 9, while Polish step 9 becomes 10.
		if (howToUseFragment.currentStep < 9) {
			howToUseFragment.currentStep++;
		} else {
			if (howToUseFragment.currentStep == 9) {
				Locale locale = howToUseFragment.getResources().getConfiguration().locale;
				if (locale.getLanguage().equals("pl")) { // Polish has a tenth step
					howToUseFragment.currentStep++;
				}
			}
		}
		// Any forward move leaves at least one step behind.
		leftArrow.setVisibility(View.VISIBLE);

		// The last step is 9 for other languages and 10 for Polish.
		if (howToUseFragment.currentStep > 8) {
			Locale locale = howToUseFragment.getResources().getConfiguration().locale;
			if (!locale.getLanguage().equals("pl")) {
				rightArrow.setVisibility(View.INVISIBLE);				
			} else {
				if (howToUseFragment.currentStep > 9) {
					rightArrow.setVisibility(View.INVISIBLE);
				} 
			}
		}
		howToUseFragment.showStep();
	}
	
}
