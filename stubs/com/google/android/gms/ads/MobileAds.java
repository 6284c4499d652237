package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's entry point. There is no ad server here, so there is nothing to
 * start.
 */
public class MobileAds {

	public static void initialize(Context context, String applicationId) {
	}
}
