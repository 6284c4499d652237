package com.vellarel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.vellarel.layout.KeyIcons;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Plays the system's part for the keyboard: starts the input method that the manifest declares,
 * gives its window a token, binds it to a focused text field, shows it, and touches its keys.
 */
public final class KeyboardHost {

    public final SoftKeyboard service;
    public final Activity app;
    public final EditText field;
    public final InputMethod inputMethod;
    private final EditorInfo editorInfo;
    private final InputConnection connection;

    /** Stores the licence acceptance and the installed version, as a user who accepted has them. */
    public static void acceptLicence() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.prefer_licence_acceptance), true)
                .putInt(context.getString(R.string.app_current_version_code_key), versionCode)
                .commit();
    }

    /** The input method service that the manifest declares, created as the system creates it. */
    static ServiceInfo declaredInputMethod() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("android.view.InputMethod").setPackage(context.getPackageName());
        return context.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA)
                .get(0).serviceInfo;
    }

    public KeyboardHost(int inputType) throws Exception {
        this(inputType, null);
    }

    /** Connects the keyboard to the given text field, or to a new EditText when it is null. */
    public KeyboardHost(int inputType, EditText editor) throws Exception {
        Class<?> serviceClass = Class.forName(declaredInputMethod().name);
        service = (SoftKeyboard) Robolectric.buildService(serviceClass.asSubclass(InputMethodService.class)).create().get();
        newProcess();

        app = Robolectric.buildActivity(Activity.class).setup().get();
        field = editor != null ? editor : new EditText(app);
        field.setInputType(inputType);
        app.setContentView(field);
        field.requestFocus();

        // The system gives the input method window its token before it is shown.
        Field window = InputMethodService.class.getDeclaredField("mWindow");
        window.setAccessible(true);
        Object softInputWindow = window.get(service);
        Method setToken = softInputWindow.getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(softInputWindow, new Binder());

        inputMethod = (InputMethod) service.onCreateInputMethodInterface();
        editorInfo = new EditorInfo();
        connection = field.onCreateInputConnection(editorInfo);
        inputMethod.bindInput(new InputBinding(connection, null, 0, 0));
        inputMethod.startInput(connection, editorInfo);
        // A tap on the field asks for the keyboard explicitly.
        inputMethod.showSoftInputWithToken(InputMethod.SHOW_EXPLICIT, null, new Binder(), null);
        idle();
        // The input method window takes no focus: the app's window keeps it.
        ((ShadowViewRootImpl) Shadow.extract(field.getViewRootImpl())).callWindowFocusChanged(true);
        idle();
    }

    /**
     * Each test stands for a newly started process, but the keyboard's static fields outlive a
     * test: they are set as a new process sets them, from this test's service.
     */
    private void newProcess() {
        LatinKey.appContext = service.getAppContext();
        LatinKey.prefs = PreferenceManager.getDefaultSharedPreferences(LatinKey.appContext);
        KeyIcons.rebuildPortraitIcons();
        KeyIcons.rebuildLandscapeIcons();
        SoftKeyboard.setMaxSuggestions(10);
        LatinKeyboardView.setIsKeyPressed(false);
    }

    /** Starts the input again in the same field, as the system does when the editor restarts it. */
    public void restart() {
        inputMethod.restartInput(connection, editorInfo);
        idle();
    }

    /** The next activity that the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public String text() {
        return field.getText().toString();
    }

    public Keyboard keyboard() {
        return service.keyboardView.getKeyboard();
    }

    /** The key of the shown keyboard whose first (centre) code is the one given. */
    public Keyboard.Key key(int code) {
        Keyboard.Key key = find(code);
        if (key == null) {
            throw new AssertionError("no key " + code + " on " + keyboard());
        }
        return key;
    }

    private Keyboard.Key find(int code) {
        for (Keyboard.Key key : keyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        return null;
    }

    /** Slide distances past the default threshold, in pixels. */
    public static final int[] UP = {0, -30}, LEFT = {-30, 0}, DOWN = {0, 30}, RIGHT = {30, 0},
            UP_LEFT = {-30, -30}, UP_RIGHT = {30, -30}, DOWN_LEFT = {-30, 30}, DOWN_RIGHT = {30, 30};

    /** Whether the shown keyboard has a key whose first (centre) code is the one given. */
    public boolean has(int code) {
        return find(code) != null;
    }

    public void slide(int code, int[] direction) {
        slide(code, direction[0], direction[1]);
    }

    private static final int[][] SLOTS = {{0, 0}, UP, LEFT, DOWN, RIGHT, UP_LEFT, UP_RIGHT, DOWN_LEFT, DOWN_RIGHT};

    /** Types each character with a tap or a slide on the key that holds it. */
    public void type(String text) {
        next:
        for (char c : text.toCharArray()) {
            for (Keyboard.Key key : keyboard().getKeys()) {
                for (int i = 0; i < key.codes.length; i++) {
                    if (key.codes[i] == c) {
                        slide(key.codes[0], SLOTS[i]);
                        continue next;
                    }
                }
            }
            throw new AssertionError("no key for " + c);
        }
    }

    /** Reads a private field of the given object. */
    @SuppressWarnings("unchecked")
    public static <T> T read(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(object);
    }

    /** The words the candidates strip shows. */
    public List<String> candidates() throws Exception {
        return read(service.candidatesView, "words");
    }

    /**
     * Touches the candidates strip on the given word, holding it for the given time. The touch goes
     * to the input method window, so a strip that is not on screen does not get it.
     */
    public void touchCandidate(int index, long millis) throws Exception {
        CandidatesView strip = service.candidatesView;
        View window = service.getWindow().getWindow().getDecorView();
        int[] offsets = read(strip, "wordOffsets");
        int[] widths = read(strip, "wordWidths");
        int[] at = new int[2];
        strip.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        float x = at[0] + offsets[index] + widths[index] / 2f, y = at[1] + strip.getHeight() / 2f;
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();
        // A frame of the strip: its drawing marks the word under the finger.
        strip.draw(new Canvas());
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        long up = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Waits for a background task to make the condition true. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        idle();
    }

    /** Waits for the background loading of the suggestion dictionaries. */
    public void awaitSuggestions() throws Exception {
        await(() -> service.suggestionsReady && service.dictionary != null);
    }

    public void tap(int code) {
        slide(code, 0, 0);
    }

    /** Touches the key's centre, moves by dx, dy and lifts there. */
    public void slide(int code, int dx, int dy) {
        Keyboard.Key key = key(code);
        int x = key.x + key.width / 2;
        int y = key.y + key.height / 2;
        touch(MotionEvent.ACTION_DOWN, x, y);
        if (dx != 0 || dy != 0) {
            touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        }
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Holds the key for the given time before lifting. */
    public void hold(int code, long millis) {
        Keyboard.Key key = key(code);
        int x = key.x + key.width / 2;
        int y = key.y + key.height / 2;
        touch(MotionEvent.ACTION_DOWN, x, y);
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Touches the keyboard view at x, y of its own, through the input method window. */
    public void touch(int action, int x, int y) {
        int[] at = new int[2];
        service.keyboardView.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
        service.getWindow().getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        idle();
    }
}
