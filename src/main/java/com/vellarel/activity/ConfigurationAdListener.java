/*
 * Reports ad results back to the activity: success marks adState LOADED, and failure returns it to
 * NOT_LOADED so a later loadAd call retries.
 */
package com.vellarel.activity;

import com.google.android.gms.ads.AdListener;

class ConfigurationAdListener extends AdListener {

	final ConfigurationActivity activity;
	
	ConfigurationAdListener(ConfigurationActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void onAdLoaded() {
		activity.adState = AdLoadState.LOADED;
	}	

	@Override
	public void onAdFailedToLoad(int errorCode) {
		activity.adState = AdLoadState.NOT_LOADED;
	};

}
