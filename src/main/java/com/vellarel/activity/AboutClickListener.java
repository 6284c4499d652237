/*
 * Click handler that replaces whatever fragment fills the activity's shared container with a new
 * AboutFragment, keeping the previous screen on the back stack.
 */
package com.vellarel.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.vellarel.R;

class AboutClickListener implements android.view.View.OnClickListener {

	final ConfigurationFragment configurationFragment;
	
	AboutClickListener(ConfigurationFragment configurationFragment) {
		this.configurationFragment = configurationFragment;
	}
	
	@Override
	public void onClick(View v) {
		AboutFragment aboutFragment = new AboutFragment();					
		FragmentTransaction transaction = configurationFragment.getActivity().getSupportFragmentManager().beginTransaction();
		// Adding the transaction to the back stack lets the Back key restore the configuration
		// list instead of leaving the activity.
		transaction.addToBackStack(null);
		transaction.replace(R.id.configurationFragmentContainer, aboutFragment);
		transaction.commit();
	}

}
