package com.vellarel;

import android.view.View;

class TutorialOkClickListener implements View.OnClickListener {
    final TutorialDialogWindow window;

    TutorialOkClickListener(TutorialDialogWindow ww) {
        this.window = ww;
    }

    @Override
    public void onClick(View v) {
        // Dismissing triggers TutorialDismissListener, which finishes the activity.
        window.dialog.dismiss();
    }
}
