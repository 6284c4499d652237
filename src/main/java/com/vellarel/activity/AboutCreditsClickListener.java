/*
 * Click handler that replaces the about screen with a new CreditsFragment in the same activity
 * container as every other screen, so Back returns to the about list.
 */
package com.vellarel.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.vellarel.R;

class AboutCreditsClickListener implements android.view.View.OnClickListener {

	final AboutFragment aboutFragment;
	
	AboutCreditsClickListener(AboutFragment aboutFragment) {
		this.aboutFragment = aboutFragment;
	}
	
	@Override
	public void onClick(View v) {
		// A fresh fragment is built on each click; nothing is reused between clicks.
		CreditsFragment creditsFragment = new CreditsFragment();
		FragmentTransaction transaction = aboutFragment.getActivity().getSupportFragmentManager().beginTransaction();
		transaction.addToBackStack(null);
		transaction.replace(R.id.configurationFragmentContainer, creditsFragment);
		transaction.commit();
	}

}
