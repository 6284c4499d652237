/*
 * Activity that shows the licence text in a dialog: the terms followed by the credits, read from
 * raw resources. The accept button starts enabled only if the checkbox is already checked, and the
 * checkbox listener is handed that button. The button and dismiss listeners each receive this
 * activity, and saveLicenceAcceptance records acceptance as a boolean preference. If the activity
 * stops without that preference set, it uses the SoftKeyboard singleton's window token to switch
 * the system to another input method.
 */
package com.vellarel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.List;

public class LicenceDialogWindow extends Activity {

    AlertDialog licenceDialog;
    /**
     * Set in onCreate; onStop and saveLicenceAcceptance read it, so both depend on onCreate having
     * run.
     */
    private SharedPreferences preferences;

    @SuppressLint("NewApi")
    private AlertDialog.Builder createLicenceDialogBuilder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View licenceDialogView = getLayoutInflater().inflate(R.layout.licence_dialog, null);
        // From HONEYCOMB_MR2 on, getSize is used; older releases fall back to getWidth. Either way
        // the dialog is at least 90% of the display width, for example 648 px on a 720 px display.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            this.getWindowManager().getDefaultDisplay().getSize(size);
            licenceDialogView.setMinimumWidth((int) (size.x * 0.9));
        } else {
            licenceDialogView
                    .setMinimumWidth((int) (this.getWindowManager().getDefaultDisplay().getWidth() * 0.9));
        }

        LinearLayout buttonsLayout = (LinearLayout) licenceDialogView
                .findViewById(R.id.licence_acceptance_buttons_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Centres the button row within its parent.
        params.gravity = Gravity.CENTER;
        buttonsLayout.setLayoutParams(params);

        EditText licenceEditText = (EditText) licenceDialogView
                .findViewById(R.id.licence_acceptance_editText);
        licenceEditText.setText(getLicenceText());
        builder.setView(licenceDialogView);

        CheckBox checkbox = (CheckBox) licenceDialogView
                .findViewById(R.id.licence_acceptance_checkbox);

        Button acceptButton = (Button) licenceDialogView
                .findViewById(R.id.licence_acceptance_accept_button);
        acceptButton.setEnabled(checkbox.isChecked());
        acceptButton.setOnClickListener(new LicenceTutorialClickListener(this));

        checkbox.setOnClickListener(new LicenceCheckBoxListener(this, acceptButton));

        Button declineButton = (Button) licenceDialogView
                .findViewById(R.id.licence_acceptance_decline_button);
        declineButton.setOnClickListener(new LicenceDismissClickListener(this));

        return builder;
    }

    private String getLicenceText() {
        String termsLicence = KeyboardUtils.readRawResource(getBaseContext(), R.raw.terms)
                .toString();
        String creditsLicence = KeyboardUtils.readRawResource(getBaseContext(), R.raw.credits)
                .toString();
        // Plain concatenation: no separator is inserted between the terms and the credits.
        return termsLicence + creditsLicence;
    }

    final void saveLicenceAcceptance() {
        Editor editor = preferences.edit();
        editor.putBoolean(getResources().getString(R.string.prefer_licence_acceptance), true);
        // apply updates the in-memory value at once and writes to disk later, so a read in onStop
        // already sees true.
        editor.apply();
    }

    @SuppressLint("NewApi")
    private void switchInputMethod() {
        SoftKeyboard softKeyboard = SoftKeyboard.getInstance();
        InputMethodManager imm = (InputMethodManager) softKeyboard
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // switchToLastInputMethod is not available below API 11, so the first enabled input method
        // in the list is chosen there. An empty list leaves the input method unchanged.
        if (Build.VERSION.SDK_INT < 11) {
            List<InputMethodInfo> prop = imm.getEnabledInputMethodList();
            if (prop.size() != 0) {

                String inputId = prop.get(0).getId();
                IBinder token;

                // The token comes from the keyboard service's own window, which the input method
                // manager needs in order to switch.
                token = softKeyboard.getWindow().getWindow().getAttributes().token;
                imm.setInputMethod(token, inputId);
            }
        } else {
            IBinder token;

            Window window = softKeyboard.getWindow().getWindow();
            token = window.getAttributes().token;
            imm.switchToLastInputMethod(token);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        licenceDialog = createLicenceDialogBuilder().create();
        licenceDialog.setCanceledOnTouchOutside(false);
        licenceDialog.setOnDismissListener(new LicenceDismissListener(this));
        licenceDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        boolean licenceAcceptance = preferences.getBoolean(
                getString(R.string.prefer_licence_acceptance), false);
        // Any stop without recorded acceptance switches away from this keyboard, including when
        // the user simply leaves the activity.
        if (!licenceAcceptance) {
            switchInputMethod();
        }
    }

}
