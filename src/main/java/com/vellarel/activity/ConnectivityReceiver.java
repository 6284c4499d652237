package com.vellarel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Asks the activity for a new ad when the network is connected again, so a load that failed
 * offline is tried once more.
 */
class ConnectivityReceiver extends BroadcastReceiver {

	final ConfigurationActivity activity;

	ConnectivityReceiver(ConfigurationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
			activity.loadAd();
		}
	}
}
