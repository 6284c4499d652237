/*
 * Shows a quick-menu dialog built from the quick_menu layout, at least 70% of the display width.
 * Its rows are wired to listener classes that receive this activity and the dialog. The
 * change-layout row is wired on every release. Above GINGERBREAD_MR1 the settings row is wired;
 * otherwise the suggestions toggle row is wired, if the layout has one.
 */
package com.vellarel;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class QuickMenu extends Activity {

	/**
	 * findViewById returns null when the inflated layout lacks this row, so the listener is
	 * attached only when the row exists.
	 */
	private void attachSuggestionsToggle(AlertDialog quickMenuDialog) {
		View suggestionsLayout = quickMenuDialog
				.findViewById(R.id.quick_menu_suggestions_on_off_linear_layout);
		if (suggestionsLayout != null) {
			suggestionsLayout.setOnClickListener(new QuickMenuSuggestionsToggleListener(this,
					quickMenuDialog));
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = this.getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LinearLayout dialogLayout = (LinearLayout) inflater.inflate(R.layout.quick_menu, null);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			this.getWindowManager().getDefaultDisplay().getSize(size);
			// For example, a 720 px wide display gives a minimum width of 504 px.
			dialogLayout.setMinimumWidth((int) (size.x * 0.7));
		} else {
			dialogLayout.setMinimumWidth((int) (this.getWindowManager().getDefaultDisplay()
					.getWidth() * 0.7));
		}
		builder.setView(dialogLayout);
		AlertDialog quickMenuDialog = builder.create();
		quickMenuDialog.setCanceledOnTouchOutside(false);
		quickMenuDialog.show();

		// However the dialog closes, QuickMenuDismissListener receives this activity.
		quickMenuDialog.setOnDismissListener(new QuickMenuDismissListener(this));

		// for all android versions
		View changeLayoutView = quickMenuDialog
				.findViewById(R.id.quick_menu_change_layout_linear_layout);
		changeLayoutView.setOnClickListener(new QuickMenuChangeLayoutListener(this,
				quickMenuDialog));
		// GINGERBREAD_MR1 is API level 10, so only API level 11 and above take this branch.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			// for 11 and higher
			View settingsView = quickMenuDialog
					.findViewById(R.id.quick_menu_settings_linear_layout);
			settingsView.setOnClickListener(new QuickMenuSettingsListener(this,
					quickMenuDialog));
		} else {
			// for 10 and lower
			attachSuggestionsToggle(quickMenuDialog);
		}
	}

}
