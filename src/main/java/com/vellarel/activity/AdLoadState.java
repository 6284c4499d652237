/*
 * Ad load progress; loadAd starts a request only from NOT_LOADED.
 */
package com.vellarel.activity;

enum AdLoadState {
	NOT_LOADED, LOADING, LOADED
}
