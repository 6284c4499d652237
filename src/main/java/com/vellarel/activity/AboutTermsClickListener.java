/*
 * Click handler that replaces the about screen with a new TermsFragment in the shared container,
 * with the swap recorded on the back stack.
 */
package com.vellarel.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.vellarel.R;

class AboutTermsClickListener implements android.view.View.OnClickListener {

	final AboutFragment aboutFragment;
	
	AboutTermsClickListener(AboutFragment aboutFragment) {
		this.aboutFragment = aboutFragment;
	}
	
	@Override
	public void onClick(View v) {
		TermsFragment termsFragment = new TermsFragment();
		FragmentTransaction transaction = aboutFragment.getActivity().getSupportFragmentManager().beginTransaction();
		// Without the back stack entry, Back would skip past the about screen.
		transaction.addToBackStack(null);
		transaction.replace(R.id.configurationFragmentContainer, termsFragment);
		transaction.commit();
	}

}
