/*
 * On dismissal of the licence dialog, cancels it and finishes the LicenceDialogWindow activity
 * that hosts it.
 */
package com.vellarel;

import android.content.DialogInterface;

class LicenceDismissListener implements DialogInterface.OnDismissListener {
    final LicenceDialogWindow window;

    LicenceDismissListener(LicenceDialogWindow ww) {
        this.window = ww;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.cancel();
        window.finish();
    }
}
