/*
 * Back arrow of the walkthrough: steps currentStep down to no lower than 1, hides itself on step
 * 1, re-shows the forward arrow when a later step remains, then redraws.
 */
package com.vellarel.activity;

import android.view.View;
import android.widget.ImageView;

import java.util.Locale;

class PreviousStepClickListener implements android.view.View.OnClickListener {

	final HowToUseFragment howToUseFragment;	
	final ImageView leftArrow;
	final ImageView rightArrow;

	PreviousStepClickListener(HowToUseFragment howToUseFragment, ImageView leftArrow, ImageView rightArrow) {
		this.howToUseFragment = howToUseFragment;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
	}
	
	@Override
	public void onClick(View v) {		
		if (howToUseFragment.currentStep > 1) {
			howToUseFragment.currentStep--;				
		}
		// Example: going from 2 to 1 hides this arrow, while going from 10 to 9 in Polish re-shows
		// the forward arrow.
		if (howToUseFragment.currentStep < 2) {
			leftArrow.setVisibility(View.INVISIBLE);
		} else {
			// Steps below 9 always have a next step, whatever the language.
			if (howToUseFragment.currentStep < 9) {
			    rightArrow.setVisibility(View.VISIBLE);
			} else if (howToUseFragment.currentStep < 10) {
				Locale locale = howToUseFragment.getResources().getConfiguration().locale;
				if (locale.getLanguage().equals("pl")) { // Polish has a tenth step
					rightArrow.setVisibility(View.VISIBLE);
				}
			}
		}
		howToUseFragment.showStep();
	}
}
