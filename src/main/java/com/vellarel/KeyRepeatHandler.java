/*
 * Repeats a key code while it is held. start stamps the time and posts message 3 after 400 ms.
 * Each message runs one tick and reposts itself 50 ms later, until stop removes the pending
 * message. Each tick sends the key to SoftKeyboard.onKey; the delete key, once held for
 * accelerateThreshold seconds, instead deletes elapsed-seconds characters per tick. A key code of
 * 0 keeps ticking but sends nothing.
 */
package com.vellarel;

import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.os.Message;

/**
 * Repeats a key while it is held down.
 */
public class KeyRepeatHandler extends Handler {
    private long startTime = 0;
    private int keyCode;
    private static int accelerateThreshold = 2; // seconds the delete key is held before deleting faster

    public KeyRepeatHandler(int keyCode) {
        this.keyCode = keyCode;
    }

    private boolean onRepeatTick() {
        if (keyCode != 0) {
            if (keyCode == Keyboard.KEYCODE_DELETE) {
                // delete more at once if the key is held long enough
                int elapsedSeconds = elapsedSeconds();
                // Below the threshold, the count is forced to 1 for a single delete. Held 3.4 s,
                // elapsed is 3, so each tick calls deleteBeforeCursor(3).
                if (elapsedSeconds < accelerateThreshold) {
                    elapsedSeconds = 1;
                }
                if (elapsedSeconds == 1) {
                    SoftKeyboard.getInstance().onKey(keyCode, null);
                } else {
                    SoftKeyboard.getInstance().deleteBeforeCursor(elapsedSeconds);
                }
            } else {
                SoftKeyboard.getInstance().onKey(keyCode, null);
            }
        }

        // Always true, so only stop() ends the repeating.
        return true;
    }

    private int elapsedSeconds() {
        long now = System.currentTimeMillis();
        // Whole seconds, truncated: 1999 ms counts as 1.
        return (int) ((now - startTime) / 1000);
    }

    public void start() {
        startTime = System.currentTimeMillis();
        // repeat after 400 ms
        sendMessageDelayed(obtainMessage(3), 400);

    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    public void stop() {
        removeMessages(3);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 3:
            if (onRepeatTick()) {
                sendMessageDelayed(Message.obtain(this, 3), 50);
            }
            break;
        }
    }
}
