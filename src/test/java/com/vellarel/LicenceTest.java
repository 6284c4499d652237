/*
 * Tests of the licence and tutorial dialogs, with the SystemInputMethods shadow counting switches
 * back to the previous input method in switchedBack. Showing the keyboard before acceptance must
 * start LicenceDialogWindow; accepting stores the flag and starts the tutorial, declining returns
 * to the previous input method, and each button finishes its dialog's activity.
 */
package com.vellarel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.vellarel.KeyboardHost.nextStarted;
import static org.junit.Assert.*;

/** The licence dialog and the tutorial (K15). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemInputMethods.class)
public class LicenceTest {

    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the acceptance flag by its literal key, giving false when it was never stored.
     */
    private boolean accepted() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefer_licence_acceptance", false);
    }

    /** Shows the keyboard unaccepted and opens the licence dialog it starts. */
    private ActivityController<LicenceDialogWindow> showLicence() throws Exception {
        // Nothing is accepted in this test's preferences, so starting the keyboard must launch the
        // dialog; FLAG_ACTIVITY_NEW_TASK is checked because the start comes from the keyboard's
        // service, not from an activity.
        new KeyboardHost(InputType.TYPE_CLASS_TEXT);
        Intent licence = nextStarted();
        assertEquals(LicenceDialogWindow.class.getName(), licence.getComponent().getClassName());
        assertTrue((licence.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(LicenceDialogWindow.class, licence).setup();
    }

    @Test
    public void licenceIsShownUntilAcceptedThenOpensTheTutorial() throws Exception {
        ActivityController<LicenceDialogWindow> controller = showLicence();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = ((EditText) dialog.findViewById(R.id.licence_acceptance_editText)).getText().toString();
        assertTrue(text.startsWith(KeyboardUtils.readRawResource(context, R.raw.terms).toString()));
        assertTrue(text.endsWith(KeyboardUtils.readRawResource(context, R.raw.credits).toString()));

        // The checkbox is ticked before Accept is pressed, since Accept is enabled only while it
        // is ticked.
        dialog.findViewById(R.id.licence_acceptance_checkbox).performClick();
        dialog.findViewById(R.id.licence_acceptance_accept_button).performClick();
        KeyboardHost.idle();
        assertTrue(accepted());
        assertEquals(TutorialDialogWindow.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(dialog.isShowing());
        assertTrue(controller.get().isFinishing());
        // The counter is zeroed just before teardown, so the check shows that closing after
        // acceptance does not switch input methods.
        SystemInputMethods.switchedBack = 0;
        controller.pause().stop().destroy();
        assertEquals(0, SystemInputMethods.switchedBack);

        // A second start of the keyboard, now accepted, launches no activity.
        new KeyboardHost(InputType.TYPE_CLASS_TEXT);
        assertNull(nextStarted());
    }

    @Test
    public void acceptIsEnabledOnlyWhileTheCheckboxIsTicked() throws Exception {
        showLicence();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        CheckBox checkbox = dialog.findViewById(R.id.licence_acceptance_checkbox);
        Button accept = dialog.findViewById(R.id.licence_acceptance_accept_button);
        assertFalse(accept.isEnabled());
        checkbox.performClick();
        assertTrue(accept.isEnabled());
        checkbox.performClick();
        assertFalse(accept.isEnabled());
    }

    @Test
    public void declineClosesAndSwitchesBackToThePreviousInputMethod() throws Exception {
        ActivityController<LicenceDialogWindow> controller = showLicence();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.licence_acceptance_decline_button).performClick();
        KeyboardHost.idle();
        assertFalse(dialog.isShowing());
        assertTrue(controller.get().isFinishing());
        // Zeroed after the click, the counter reaching exactly 1 during pause and stop shows the
        // switch back happens once, as the activity goes away.
        SystemInputMethods.switchedBack = 0;
        controller.pause().stop();
        assertFalse(accepted());
        assertEquals(1, SystemInputMethods.switchedBack);
    }

    @Test
    public void tutorialOkClosesItAndItsActivity() throws Exception {
        // The tutorial activity is built directly, with no starting intent.
        ActivityController<TutorialDialogWindow> controller = Robolectric.buildActivity(TutorialDialogWindow.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tutorial_ok_button).performClick();
        KeyboardHost.idle();
        assertFalse(dialog.isShowing());
        assertTrue(controller.get().isFinishing());
    }
}
