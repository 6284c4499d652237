package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request (no ad server here): it carries nothing, and every load
 * of it fails with ERROR_CODE_NETWORK_ERROR.
 */
public class AdRequest {

	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
