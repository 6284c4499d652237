/*
 * The OK button dismisses the activity's dialog, and the dialog's dismiss listener then finishes
 * the activity.
 */
package com.vellarel;

import android.view.View;

class TutorialOkClickListener implements View.OnClickListener {
    final TutorialDialogWindow window;

    TutorialOkClickListener(TutorialDialogWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dialog.dismiss();
    }
}
