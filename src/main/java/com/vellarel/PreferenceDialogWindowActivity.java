/*
 * Shows a confirmation dialog with the default message and with positive and negative buttons. The
 * button listeners and a dismiss listener each receive this activity. Touches outside the dialog
 * do not close it.
 */
package com.vellarel;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class PreferenceDialogWindowActivity extends Activity {

	/**
	 * Protected, so a subclass can supply a different builder, which onCreate then uses.
	 */
	protected AlertDialog.Builder createDialogBuilder() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(this.getResources().getString(R.string.default_dialog_message))
				.setPositiveButton(R.string.default_dialog_positive,
						new PreferenceDialogPositiveListener(this))
				.setNegativeButton(R.string.default_dialog_negative,
						new PreferenceDialogNegativeListener(this));
		return builder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AlertDialog dialog = createDialogBuilder().create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new PreferenceDialogDismissListener(this));
		dialog.show();
	}
}
