package com.vellarel;

import android.os.IBinder;
import android.view.inputmethod.ImeTracker;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.android.internal.inputmethod.InputMethodPrivilegedOperations;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The system's side of InputMethodManager that Robolectric leaves out: every declared subtype is
 * enabled, and requests for the input method picker, for the previous input method and (in
 * Operations) for hiding the keyboard are counted.
 */
@Implements(InputMethodManager.class)
public class SystemInputMethods extends ShadowInputMethodManager {

    public static int pickerShown;
    public static int switchedBack;

    @Implementation
    protected List<InputMethodSubtype> getEnabledInputMethodSubtypeList(InputMethodInfo info, boolean implicit) {
        List<InputMethodSubtype> subtypes = new ArrayList<>();
        for (int i = 0; i < info.getSubtypeCount(); i++) {
            subtypes.add(info.getSubtypeAt(i));
        }
        return subtypes;
    }

    @Implementation
    protected void showInputMethodPicker() {
        pickerShown++;
    }

    @Implementation
    protected boolean switchToLastInputMethod(IBinder imeToken) {
        switchedBack++;
        return true;
    }

    public static int hideRequested;

    @Implements(value = InputMethodPrivilegedOperations.class, isInAndroidSdk = false)
    public static class Operations {
        @Implementation
        protected void hideMySoftInput(ImeTracker.Token token, int flags, int reason) {
            hideRequested++;
        }
    }
}
