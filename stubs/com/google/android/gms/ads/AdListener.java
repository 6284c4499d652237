package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener: the callbacks an ad view reports a load through.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
