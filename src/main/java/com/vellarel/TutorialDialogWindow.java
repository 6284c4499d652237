/*
 * An activity that exists only to show the tutorial dialog. onCreate inflates the tutorial layout
 * into a dialog about 90% of the screen width. Touches outside the dialog do not close it. The OK
 * button dismisses it through TutorialOkClickListener, and TutorialDismissListener then finishes
 * the activity, so the activity closes together with its dialog.
 */
package com.vellarel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class TutorialDialogWindow extends Activity {
    AlertDialog dialog;

    @SuppressLint("NewApi")
    private AlertDialog.Builder createDialogBuilder() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = this.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.tutorial_dialog, null);

        int dialogWidth;
        // getSize needs API 13 or later, and older versions read getWidth. With a 1080 px wide
        // display, the minimum width is 972.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            this.getWindowManager().getDefaultDisplay().getSize(size);
            dialogWidth = (int) (size.x * 0.9);
        } else {
            dialogWidth = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        }

        dialogView.setMinimumWidth(dialogWidth);

        alertDialogBuilder.setView(dialogView);

        Button okButton = (Button) dialogView.findViewById(R.id.tutorial_ok_button);
        okButton.setOnClickListener(new TutorialOkClickListener(this));
        return alertDialogBuilder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AlertDialog.Builder builder = createDialogBuilder();
        dialog = builder.create();
        // Only the OK button or a back press can close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new TutorialDismissListener(this));
        dialog.show();
    }
}
