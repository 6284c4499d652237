/*
 * Handles the about dialog's OK button by dismissing the dialog, which triggers
 * AboutInformationDismissListener, and that listener finishes the activity.
 */
package com.vellarel.preferences;

import android.content.DialogInterface;

class AboutInformationOkListener implements DialogInterface.OnClickListener
{
	final AboutInformationWindow window;

	AboutInformationOkListener(AboutInformationWindow argWindow)
	{
		window=argWindow;
	}

	public void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.dismiss();
	}
}
