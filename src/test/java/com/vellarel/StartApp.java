/*
 * Launches the app's launcher activity in Robolectric with native graphics, renders its window to
 * a PNG, then brings up the keyboard service over a text field and renders that window too. The
 * launcher class is found through the package manager, not named in code, so the run follows the
 * manifest. Both screenshots pass through save, which lays a view out at screen width and writes
 * the drawing under target/.
 */
package com.vellarel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputType;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): runs the app's start classes as the manifest declares them, in Robolectric,
 * and saves a screenshot of each under target/. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage returns null when no activity is declared as launcher, and the
        // next line would then fail on getComponent.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<?> launcherClass = Class.forName(launcher.getComponent().getClassName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity; setup
        // drives the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(launcherClass.asSubclass(Activity.class), launcher).setup().get();
        KeyboardHost.idle();
        save(activity.getWindow().getDecorView(), "configuration-activity.png");

        // The licence is accepted before the keyboard host is built, in the same order as in the
        // other tests.
        KeyboardHost.acceptLicence();
        KeyboardHost host = new KeyboardHost(InputType.TYPE_CLASS_TEXT);
        // InputMethodService.getWindow returns the service's Dialog, and Dialog.getWindow then
        // gives the Window whose decor view is drawn.
        save(host.service.getWindow().getWindow().getDecorView(), "keyboard.png");
    }

    private static void save(View view, String name) throws Exception {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        // Width is forced to the display width while height is unspecified, so the view reports
        // its full natural height; on a 480-pixel-wide display the bitmap is 480 wide and as tall
        // as the content.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // createBitmap throws IllegalArgumentException if the measured width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target/ does not exist,
        // FileOutputStream throws FileNotFoundException, and an existing file is overwritten.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
