/*
 * Launches ConfigurationActivity from the package's launch intent, clicks its menu rows, arrows
 * and back, and checks titles, started intents, the how-to-use steps, the about texts and banner
 * loading. launch stores the activity in a field that every other helper reads, so each test calls
 * launch first, except the banner test, which builds the activity itself. click and back run the
 * main looper afterwards, so posted screen changes and callbacks are done before the asserts.
 * SystemInputMethods is installed as a shadow and counts picker requests in a static field.
 */
package com.vellarel.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.vellarel.KeyboardHost;
import com.vellarel.KeyboardUtils;
import com.vellarel.R;
import com.vellarel.SystemInputMethods;
import com.vellarel.preferences.ImePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The configuration app, from its launcher activity (C1-C4). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemInputMethods.class)
public class ConfigurationActivityTest {

    final Context context = RuntimeEnvironment.getApplication();
    ConfigurationActivity activity;

    private ActivityController<ConfigurationActivity> launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs the whole create, start and resume sequence.
        ActivityController<ConfigurationActivity> controller = Robolectric.buildActivity(ConfigurationActivity.class, launcher).setup();
        activity = controller.get();
        KeyboardHost.idle();
        return controller;
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        KeyboardHost.idle();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.configurationTitle)).getText().toString();
    }

    private void back() {
        activity.onBackPressed();
        KeyboardHost.idle();
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        launch();
        assertEquals(context.getString(R.string.ime_name), title());

        click(R.id.tableRow1);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextStarted().getAction());

        // The picker count is static, so it is reset before the click.
        SystemInputMethods.pickerShown = 0;
        click(R.id.tableRow2);
        assertEquals(1, SystemInputMethods.pickerShown);

        click(R.id.tableRow3);
        Intent settings = nextStarted();
        assertEquals(ImePreferences.class.getName(), settings.getComponent().getClassName());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        click(R.id.tableRow4);
        assertNotNull(activity.findViewById(R.id.howToUseWebView));
        // Back leaves the how-to-use screen, so the next row is clicked on the menu.
        back();
        click(R.id.tableRow7);
        assertEquals(context.getString(R.string.about_label), title());
    }

    private void assertStep(int step, String image) throws Exception {
        TextView text = activity.findViewById(R.id.howToUseDescriptionText);
        // The expected description is looked up by a resource name built from the step number,
        // such as how_to_use_step_3_description.
        int description = context.getResources().getIdentifier("how_to_use_step_" + step + "_description", "string", context.getPackageName());
        assertEquals(context.getString(description), text.getText().toString());
        WebView web = activity.findViewById(R.id.howToUseWebView);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("src=\"" + image + "\""));
        // open throws if the image is missing from the assets, so the page cannot point at a file
        // that isn't there.
        context.getAssets().open(image).close();
    }

    private void walkSteps(int last) throws Exception {
        launch();
        click(R.id.tableRow4);
        View left = activity.findViewById(R.id.arrowLeftIcon), right = activity.findViewById(R.id.arrowRightIcon);
        // The title bar is hidden while the steps are shown and comes back after back.
        assertEquals(View.GONE, activity.findViewById(R.id.configurationTitleBar).getVisibility());
        assertStep(1, "how_to_use_step_1.gif");
        assertEquals(View.INVISIBLE, left.getVisibility());
        for (int step = 2; step <= last; step++) {
            assertEquals(View.VISIBLE, right.getVisibility());
            click(R.id.arrowRightIcon);
            // With ten steps the image number skips 9 from step 9 on: step 9 shows image 10 and
            // step 10 shows image 11; with nine steps each step shows its own image.
            assertStep(step, "how_to_use_step_" + (last == 10 && step > 8 ? step + 1 : step) + ".gif");
            assertEquals(View.VISIBLE, left.getVisibility());
        }
        assertEquals(View.INVISIBLE, right.getVisibility());
        // The right arrow is invisible at the last step; clicking it anyway stays on that step and
        // its image.
        click(R.id.arrowRightIcon);
        assertStep(last, "how_to_use_step_" + (last == 10 ? 11 : 9) + ".gif");
        // Walks back to step 1; the right arrow is visible again at every earlier step.
        for (int step = last - 1; step >= 1; step--) {
            click(R.id.arrowLeftIcon);
            assertEquals(View.VISIBLE, right.getVisibility());
        }
        assertStep(1, "how_to_use_step_1.gif");
        assertEquals(View.INVISIBLE, left.getVisibility());

        back();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.configurationTitleBar).getVisibility());
    }

    @Test
    public void howToUseGoesThroughNineSteps() throws Exception {
        walkSteps(9);
    }

    @Test
    @Config(qualifiers = "pl")
    public void howToUseInPolishGoesThroughTenSteps() throws Exception {
        walkSteps(10);
    }

    @Test
    public void aboutShowsTermsAndCreditsAndBackReturns() {
        launch();
        click(R.id.tableRow7);
        click(R.id.aboutTableRow1);
        // The terms screen shows exactly the raw terms resource.
        assertEquals(KeyboardUtils.readRawResource(context, R.raw.terms).toString(),
                ((TextView) activity.findViewById(R.id.termsContentTextView)).getText().toString());
        back();
        click(R.id.aboutTableRow2);
        assertEquals(KeyboardUtils.readRawResource(context, R.raw.credits).toString(),
                ((TextView) activity.findViewById(R.id.creditsContentTextView)).getText().toString());
        back();
        assertEquals(context.getString(R.string.about_label), title());
        back();
        assertEquals(context.getString(R.string.ime_name), title());
        // Back from the about screen returns to the menu without finishing the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRecreatedActivityShowsItsScreenOnce() {
        ActivityController<ConfigurationActivity> controller = launch();
        click(R.id.tableRow7);
        // After recreation the about screen is restored, and the container holds a single child,
        // so it is not added twice.
        activity = controller.recreate().get();
        KeyboardHost.idle();
        ViewGroup container = activity.findViewById(R.id.configurationFragmentContainer);
        assertEquals(1, container.getChildCount());
        assertEquals(context.getString(R.string.about_label), title());
        back();
        // Back from the restored screen still leaves exactly one child.
        assertEquals(1, container.getChildCount());
        assertEquals(context.getString(R.string.ime_name), title());
    }

    @Test
    public void bannerLoadsOnceAtATimeAndAgainWhenConnectivityReturns() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Only create runs, so the ad listener can be swapped before start and resume.
        ActivityController<ConfigurationActivity> controller = Robolectric.buildActivity(ConfigurationActivity.class, launcher).create();
        activity = controller.get();
        // An array, so the anonymous listener can change the count.
        int[] failures = {0};
        ((AdView) activity.findViewById(R.id.adView)).setAdListener(new ConfigurationAdListener(activity) {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                failures[0]++;
                super.onAdFailedToLoad(errorCode);
            }
        });
        // The activity is already in the loading state right after create.
        assertEquals(AdLoadState.LOADING, activity.adState);
        activity.loadAd();
        controller.start().resume();
        KeyboardHost.idle();
        // The explicit loadAd plus start and resume give a single failure in total, so no second
        // load begins while one is in flight.
        assertEquals(1, failures[0]);
        assertEquals(AdLoadState.NOT_LOADED, activity.adState);

        Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // A connectivity broadcast without the no-connectivity extra starts a new load, which
        // fails again.
        context.sendBroadcast(connected);
        KeyboardHost.idle();
        assertEquals(2, failures[0]);

        // While paused, broadcasts start no load; after resume, a no-connectivity broadcast starts
        // none either.
        controller.pause();
        context.sendBroadcast(connected);
        context.sendBroadcast(new Intent(connected).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        KeyboardHost.idle();
        assertEquals(2, failures[0]);
        controller.resume();
        context.sendBroadcast(new Intent(connected).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        KeyboardHost.idle();
        assertEquals(2, failures[0]);
    }
}
