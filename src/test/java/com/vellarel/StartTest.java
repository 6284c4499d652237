/*
 * Two smoke tests: the keyboard service shows its input view for a plain text field and commits a
 * tapped letter, and the launcher intent opens ConfigurationActivity with its title and first
 * table row visible.
 */
package com.vellarel;

import android.content.Intent;
import android.text.InputType;
import android.widget.TextView;

import com.vellarel.activity.ConfigurationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void keyboardServiceShowsItsKeyboardForATextField() throws Exception {
        KeyboardHost.acceptLicence();
        // The licence must be accepted first, as in every test that builds a host.
        KeyboardHost host = new KeyboardHost(InputType.TYPE_CLASS_TEXT);

        assertTrue(host.service.isInputViewShown());
        assertTrue(host.service.keyboardView.isAttachedToWindow());
        // Twelve is the key count of the layout shown for a plain text field; a change to that
        // layout changes this number.
        assertEquals(12, host.keyboard().getKeys().size());
        host.tap('a');
        assertEquals("a", host.text());
    }

    @Test
    public void launcherActivityOpensItsMenu() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Pins the manifest's launcher to ConfigurationActivity, so a manifest change fails here
        // rather than in the view checks below.
        assertEquals(ConfigurationActivity.class.getName(), launcher.getComponent().getClassName());

        ConfigurationActivity activity = Robolectric.buildActivity(ConfigurationActivity.class, launcher).setup().get();
        TextView title = activity.findViewById(R.id.configurationTitle);
        // The title is compared with the ime_name string resource, so it tracks the current
        // locale's text.
        assertEquals(activity.getString(R.string.ime_name), title.getText().toString());
        assertTrue(activity.findViewById(R.id.tableRow1).isShown());
    }
}
