/*
 * Ends the hosting AboutInformationWindow activity whenever its dialog is dismissed, whether by
 * the OK button or by being cancelled.
 */
package com.vellarel.preferences;

import android.content.DialogInterface;

class AboutInformationDismissListener implements DialogInterface.OnDismissListener
{
	final AboutInformationWindow window;

	AboutInformationDismissListener(AboutInformationWindow argWindow)
	{
		window=argWindow;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		dialog.cancel();
		window.finish();
	}
}
