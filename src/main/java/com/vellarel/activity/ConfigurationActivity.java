/*
 * Hosts every configuration screen in one fragment container and a banner ad beside them. onCreate
 * adds the first fragment, initialises ads and starts a load; adState, written here and by
 * ConfigurationAdListener, stops loadAd from sending a request while one is pending or after one
 * succeeded. A connectivity receiver is registered in onResume and dropped in onPause, so it
 * listens only while the activity is in the foreground.
 */
package com.vellarel.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.vellarel.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ConfigurationActivity extends FragmentActivity {

	private AdView adView;
	private ConnectivityReceiver connectivityReceiver; 
	/**
	 * Package-private so ConfigurationAdListener can move it to LOADED or back to NOT_LOADED.
	 */
	AdLoadState adState = AdLoadState.NOT_LOADED;

	private void registerConnectivityReceiver() {
		connectivityReceiver = new ConnectivityReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);
	}

	/**
	 * The null check lets onPause run without a prior registration, and clearing the field stops a
	 * second call from unregistering again, which the platform rejects with an exception.
	 */
	private void unregisterConnectivityReceiver() {
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;			
		}
	}

	/**
	 * LOADING skips a duplicate request, LOADED skips a reload, and a failed load resets to
	 * NOT_LOADED so the next call tries again; adView must already be assigned.
	 */
	public void loadAd() {
		if (adState == AdLoadState.NOT_LOADED) {
			adState = AdLoadState.LOADING;
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.configuration_activity);

		ConfigurationFragment fragment = new ConfigurationFragment();

		// A recreated activity gets its fragments back from the saved state.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.configurationFragmentContainer, fragment); 
			transaction.commit();
		}

		MobileAds.initialize(this, getString(R.string.admob_app_id));
		adView = (AdView) findViewById(R.id.adView);
		adView.setAdListener(new ConfigurationAdListener(this));
		// Called after adView and its listener are set, so the first result reaches adState.
		loadAd();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}

		// Unregistering here pairs with registerConnectivityReceiver in onResume.
		unregisterConnectivityReceiver();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}

		registerConnectivityReceiver();
	}
}
