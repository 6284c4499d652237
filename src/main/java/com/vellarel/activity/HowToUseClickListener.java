/*
 * Click handler that replaces the configuration menu with a new HowToUseFragment walkthrough,
 * keeping the menu on the back stack.
 */
package com.vellarel.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.vellarel.R;

class HowToUseClickListener implements android.view.View.OnClickListener {

	final ConfigurationFragment configurationFragment;
	
	HowToUseClickListener(ConfigurationFragment configurationFragment) {
		this.configurationFragment = configurationFragment;
	}
	
	@Override
	public void onClick(View v) {
		HowToUseFragment howToUseFragment = new HowToUseFragment();					
		FragmentTransaction transaction = configurationFragment.getActivity().getSupportFragmentManager().beginTransaction();
		// Back from the walkthrough pops this entry, and the menu's onActivityCreated then shows
		// the title bar again.
		transaction.addToBackStack(null);
		transaction.replace(R.id.configurationFragmentContainer, howToUseFragment);
		transaction.commit();
	}

}
