/*
 * On dismissal of the tutorial dialog, cancels it and finishes the TutorialDialogWindow activity
 * that hosts it.
 */
package com.vellarel;

import android.content.DialogInterface;

class TutorialDismissListener implements DialogInterface.OnDismissListener {
    final TutorialDialogWindow window;

    TutorialDismissListener(TutorialDialogWindow window) {
        this.window = window;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.cancel();
        window.finish();
    }
}
