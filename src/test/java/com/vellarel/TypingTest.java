/*
 * Drives the input method service through KeyboardHost, which feeds taps, slides, holds and raw
 * touch events to the keyboard view, and checks the field's text, the composing length, the shift
 * state and which keyboard is shown. Each test builds its own host for an input type;
 * acceptLicence runs before each one. Where the code under test measures elapsed time, the tests
 * let real time pass with Thread.sleep, and they run queued main-thread work with ShadowLooper.
 * Default SharedPreferences and SystemInputMethods' static counters are shared between tests, so
 * the tests that use them set or reset them first.
 */
package com.vellarel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.preference.PreferenceManager;

import com.vellarel.layout.KeyIcons;
import com.vellarel.layout.KeyboardPair;
import com.vellarel.preferences.ImePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static com.vellarel.KeyboardHost.*;
import static org.junit.Assert.*;

/** Typing on the keyboard through its own touch handling (K1-K9, K16). */
@RunWith(RobolectricTestRunner.class)
public class TypingTest {

    /**
     * Plain text input class; the tests OR flags such as CAP_SENTENCES or MULTI_LINE onto it.
     */
    static final int TEXT = InputType.TYPE_CLASS_TEXT;

    @Before
    public void acceptLicence() throws Exception {
        KeyboardHost.acceptLicence();
    }

    @Test
    public void tappedLettersLandInTheFieldAndASeparatorEndsTheWord() throws Exception {
        KeyboardHost host = new KeyboardHost(TEXT);
        host.tap('a');
        host.tap('f');
        assertEquals("af", host.text());
        // Letters stay in the composing region until a separator; here both letters are still
        // composing.
        assertEquals(2, host.service.getComposingLength());

        host.tap(' ');
        assertEquals("af ", host.text());
        // The space commits the word, so nothing is left composing.
        assertEquals(0, host.service.getComposingLength());

        host.tap('k');
        // A comma also ends the word: "k" is committed with it and composing drops back to zero.
        host.tap(',');
        assertEquals("af k,", host.text());
        assertEquals(0, host.service.getComposingLength());
    }

    @Test
    public void slidesTypeTheLetterInEachDirection() throws Exception {
        KeyboardHost host = new KeyboardHost(TEXT);
        host.slide('a', UP);
        host.slide('a', LEFT);
        host.slide('a', DOWN);
        host.slide('a', RIGHT);
        // Each slide direction on the 'a' key types a different letter: up b, left c, down d,
        // right e.
        assertEquals("bcde", host.text());

        // A move back inside the threshold types the centre letter.
        Keyboard.Key key = host.key('f');
        // Touch coordinates are the key's centre; the later moves are offsets from it.
        int x = key.x + key.width / 2, y = key.y + key.height / 2;
        host.touch(MotionEvent.ACTION_DOWN, x, y);
        host.touch(MotionEvent.ACTION_MOVE, x + 30, y);
        // The 30-pixel move crosses the slide threshold, but the letter is chosen from where the
        // finger ends: 3 pixels from the centre types 'f'.
        host.touch(MotionEvent.ACTION_MOVE, x + 3, y);
        host.touch(MotionEvent.ACTION_UP, x + 3, y);
        assertEquals("bcdef", host.text());
    }

    @Test
    public void accentedKeysTypeInEightDirections() throws Exception {
        KeyboardHost host = new KeyboardHost(TEXT);
        // Diagonals are added here, so the accented key is tested in eight directions against four
        // on plain keys.
        int[][] directions = {UP, LEFT, DOWN, RIGHT, UP_LEFT, UP_RIGHT, DOWN_LEFT, DOWN_RIGHT};
        for (int[] direction : directions) {
            // The accent key is slid again each time because one accented letter switches back to
            // the plain letters.
            host.slide(-1, LEFT);   // the accent key
            host.slide('ą', direction);
        }
        // One letter per direction, in the order of the directions array.
        assertEquals("ćęłńóśźż", host.text());
    }

    @Test
    public void shiftGivesOneCapitalAndTwoQuickTapsLockCaps() throws Exception {
        KeyboardHost host = new KeyboardHost(TEXT);
        // One tap of -1 turns shift on for the next letter only; after 'A' the view is unshifted
        // again.
        host.tap(-1);
        assertTrue(host.service.keyboardView.isShifted());
        host.tap('a');
        host.tap('f');
        assertEquals("Af", host.text());
        assertFalse(host.service.keyboardView.isShifted());

        // Real time passes so that the earlier shift tap is not paired with the two quick taps
        // below.
        Thread.sleep(850);
        host.tap(-1);
        host.tap(-1);
        host.tap('k');
        host.tap('p');
        assertEquals("AfKP", host.text());
        // After two letters the view is still shifted, so the quick pair locked caps rather than
        // giving one capital.
        assertTrue(host.service.keyboardView.isShifted());

        // A tap while locked only clears the lock.
        host.tap(-1);
        host.tap('u');
        assertEquals("AfKPu", host.text());
    }

    @Test
    public void capsFollowTheCursorsCapsMode() throws Exception {
        // With CAP_SENTENCES, shift follows the caps mode at the cursor, so an empty field starts
        // shifted.
        KeyboardHost host = new KeyboardHost(TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        assertTrue(host.service.keyboardView.isShifted());
        host.tap('a');
        assertFalse(host.service.keyboardView.isShifted());
        host.slide(',', UP);    // '.'
        host.tap(' ');
        // After ". " the caps mode asks for a capital again, so shift comes back without a tap.
        assertTrue(host.service.keyboardView.isShifted());
        host.tap('k');
        assertEquals("A. K", host.text());
    }

    @Test
    public void symbolsShiftedSymbolsAndBackToLetters() throws Exception {
        KeyboardHost host = new KeyboardHost(TEXT);
        host.slide(-1, UP);     // 123
        assertTrue(host.has('1'));
        // Kept so the symbol keyboard can later be checked by identity.
        Keyboard symbols = host.keyboard();
        host.tap('1');
        // Sliding up on '1' types '!'.
        host.slide('1', UP);
        assertEquals("1!", host.text());

        host.tap(-1);
        // On the symbols keyboard -1 switches to a separate, shifted Keyboard object; a second tap
        // returns the very same symbols instance.
        assertNotSame(symbols, host.keyboard());
        assertTrue(host.keyboard().isShifted());
        host.tap(-1);
        assertSame(symbols, host.keyboard());

        host.tap(-22);          // ABC
        assertTrue(host.has('a'));
    }

    @Test
    public void accentKeyTogglesAndOneLetterReturnsToPlainLetters() throws Exception {
        KeyboardHost host = new KeyboardHost(TEXT);
        // Each left slide of -1 toggles between the accented and plain letter keyboards.
        host.slide(-1, LEFT);
        assertTrue(host.has('ą'));
        host.slide(-1, LEFT);
        assertTrue(host.has('a'));

        host.slide(-1, LEFT);
        // One accented letter is enough to return to plain letters.
        host.tap('ą');
        assertEquals("ą", host.text());
        assertTrue(host.has('a'));
    }

    @Test
    public void polishKeepAccentsStaysOnTheAccentedKeyboard() throws Exception {
        // With the user language set to "pl", the accented keyboard stays up after a letter, so
        // 'ä' can follow 'ą' without the accent key.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefer_keyboard_user_language", "pl").commit();
        KeyboardHost host = new KeyboardHost(TEXT);
        host.slide(-1, LEFT);
        host.tap('ą');
        host.tap('ä');
        assertEquals("ąä", host.text());
        assertTrue(host.has('ą'));
    }

    @Test
    public void layoutKeySwitchesBetweenMultiLetterAndRegularKeepingShift() throws Exception {
        KeyboardHost host = new KeyboardHost(TEXT);
        // Shift is turned on before the layout switch to check that it carries over.
        host.tap(-1);
        host.slide(-105, LEFT);  // regular layout
        assertTrue(host.has('q'));
        // Regular-layout keys carry one code; multi-letter keys carry five, one for a tap and one
        // per slide direction.
        assertEquals(1, host.key('q').codes.length);
        assertTrue(host.service.keyboardView.isShifted());
        host.tap('q');
        assertEquals("Q", host.text());

        host.tap(-104);          // multi-letter layout
        assertEquals(5, host.key('a').codes.length);
    }

    @Test
    public void deleteRemovesComposedLettersThenCommittedText() throws Exception {
        KeyboardHost host = new KeyboardHost(TEXT);
        host.tap('a');
        host.tap('f');
        // Delete on a composing word removes its last letter and keeps the rest composing.
        host.tap(-5);
        assertEquals("a", host.text());
        assertEquals(1, host.service.getComposingLength());
        host.tap(-5);
        assertEquals("", host.text());

        // Text appended straight to the field is committed, not composing, so delete removes the
        // character before the cursor.
        host.field.append("xyz");
        host.field.setSelection(3);
        host.tap(-5);
        assertEquals("xy", host.text());

        // Each delete after a committed word removes one character; typing goes on from there.
        host.type(" cat ");
        // Trace: after typing " cat " the field is "xy cat "; each delete removes one character,
        // through "xy cat", "xy ca" and "xy c" to "xy ".
        for (String left : new String[] {"xy cat", "xy ca", "xy c", "xy "}) {
            host.tap(-5);
            assertEquals(left, host.text());
        }
        // Trace: "xy " + "cat " gives "xy cat "; two deletes leave "xy ca", and "r" makes "xy
        // car".
        host.type("cat ");
        host.tap(-5);
        host.tap(-5);
        host.type("r");
        assertEquals("xy car", host.text());
    }

    @Test
    public void heldDeleteRepeatsAndSpeedsUpAfterTwoSeconds() throws Exception {
        KeyboardHost host = new KeyboardHost(TEXT);
        for (int i = 0; i < 10; i++) {
            // Ten appends of 74 characters give 740, more than any repeat below can delete.
            host.field.append("abcdefghijklmnopqrstuvwxyz0123456789 abcdefghijklmnopqrstuvwxyz0123456789 ");
        }
        host.field.setSelection(host.field.length());
        int length = host.field.length();
        Keyboard.Key key = host.key(-5);
        int x = key.x + key.width / 2, y = key.y + key.height / 2;
        host.touch(MotionEvent.ACTION_DOWN, x, y);
        // Nothing is deleted during the first 399 ms of the hold.
        ShadowLooper.idleMainLooper(399, TimeUnit.MILLISECONDS);
        assertEquals(length, host.field.length());
        // The first delete falls at 400 ms and then one every 50 ms: 400, 450, 500, 550 and 600
        // give five.
        ShadowLooper.idleMainLooper(1 + 50 * 4, TimeUnit.MILLISECONDS);
        assertEquals(length - 5, host.field.length());

        // Past two seconds each tick deletes as many characters as whole seconds held.
        long end = System.currentTimeMillis() + 2200;
        // Both clocks move: the speed-up is measured in wall time, while each repeat tick is a
        // main-looper message.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        int before = host.field.length();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // Held about 2.2 s, which is two whole seconds, so one tick removes two characters.
        assertEquals(before - 2, host.field.length());
        // Releasing the key stops the repeat.
        host.touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void enterIsANewlineInMultiLineFieldsAndAKeyEventInSingleLineOnes() throws Exception {
        KeyboardHost multiLine = new KeyboardHost(TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        multiLine.tap('a');
        multiLine.slide(' ', UP);
        // In a multi-line field, sliding up on space inserts a newline.
        assertEquals("a\n", multiLine.text());

        KeyboardHost singleLine = new KeyboardHost(TEXT);
        List<Integer> keys = new ArrayList<>();
        // The listener records each key code and returns false, so the event is not consumed.
        singleLine.field.setOnKeyListener((v, keyCode, event) -> keys.add(keyCode) && false);
        singleLine.tap('a');
        singleLine.slide(' ', UP);
        assertEquals("a", singleLine.text());
        // A single-line field gets no newline; Enter arrives as a KEYCODE_ENTER key event.
        assertTrue(keys.contains(KeyEvent.KEYCODE_ENTER));
    }

    @Test
    @Config(shadows = SystemInputMethods.Operations.class)
    public void closeKeyCommitsAndItsLongPressOpensTheQuickMenu() throws Exception {
        KeyboardHost host = new KeyboardHost(TEXT);
        host.tap('a');
        // The counter is static and shared, so it is reset before counting.
        SystemInputMethods.hideRequested = 0;
        host.tap(-3);
        assertEquals("a", host.text());
        assertEquals(0, host.service.getComposingLength());
        // -3 commits the composing "a" and asks the system once to hide the keyboard.
        assertEquals(1, SystemInputMethods.hideRequested);

        // Drains any earlier started intent so the next call returns the one the hold starts.
        nextStarted();
        host.hold(-3, 1000);
        Intent quickMenu = nextStarted();
        assertEquals(QuickMenu.class.getName(), quickMenu.getComponent().getClassName());
        assertEquals("a", host.text());

        // The quick menu's entries: change the layout, open the settings.
        QuickMenu menu = Robolectric.buildActivity(QuickMenu.class, quickMenu).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.quick_menu_change_layout_linear_layout).performClick();
        // The change-layout entry's work is posted, so the looper runs before checking for the
        // regular layout.
        idle();
        assertTrue(host.has('q'));
        assertTrue(menu.isFinishing());

        host.hold(-3, 1000);
        Robolectric.buildActivity(QuickMenu.class, nextStarted()).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.quick_menu_settings_linear_layout).performClick();
        assertEquals(ImePreferences.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void everyLayoutFileIsReachedAndEveryCodeTyped() throws Exception {
        new KeyboardHost(TEXT);
        Set<Integer> typed = new HashSet<>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Both values of the multi-letter preference are walked, so both layout families are
        // checked.
        for (String multiLetterLayout : new String[] {"0", "1"}) {
            prefs.edit().putString("prefer_multi_letter_layout", multiLetterLayout).commit();
            for (KeyType type : KeyType.values()) {
                KeyboardPair pair = new KeyboardPair(type, type);
                for (int orientation : new int[] {Configuration.ORIENTATION_PORTRAIT, Configuration.ORIENTATION_LANDSCAPE}) {
                    boolean multi = pair.getLayout(orientation).getKeyboardMode() != KeyType.REGULAR;
                    Keyboard letters = pair.getLettersKeyboard(orientation);
                    Keyboard accented = pair.getAccentedKeyboard(orientation);
                    for (Keyboard keyboard : new Keyboard[] {letters, accented}) {
                        Set<Integer> codes = codes(keyboard, typed);
                        // Letters and accented keyboards must carry these control codes plus space
                        // (32) and newline (10).
                        assertTrue(codes.containsAll(Arrays.asList(-1, -2, -3, -5, -101, -103, -105, 32, 10)));
                        for (Keyboard.Key key : keyboard.getKeys()) {
                            // Code counts per key: nine on accented multi-letter keys, five on
                            // plain multi-letter keys, one on regular ones.
                            assertEquals(multi ? (keyboard == accented ? 9 : 5) : 1, key.codes.length);
                        }
                    }
                    assertTrue(codes(pair.getSymbolsKeyboard(orientation), typed).containsAll(Arrays.asList((int) '0', (int) '9')));
                    for (Keyboard keyboard : new Keyboard[] {pair.getSymbolsKeyboard(orientation), pair.getShiftedSymbolsKeyboard(orientation)}) {
                        assertTrue(codes(keyboard, typed).containsAll(Arrays.asList(-1, -22, -5, 32, 10)));
                    }
                }
            }
        }
        for (Object code : KeyIcons.getKeyIconMap().keySet()) {
            int c = (Integer) code;
            // Every code that has an icon must be 0, an upper-case letter, or a code seen on some
            // keyboard above.
            assertTrue("code " + c, c == 0 || Character.isUpperCase(c) || typed.contains(c));
        }
    }

    /**
     * Returns the codes of this keyboard only, and also adds them to typed, which gathers codes
     * across every call.
     */
    private static Set<Integer> codes(Keyboard keyboard, Set<Integer> typed) {
        Set<Integer> codes = new HashSet<>();
        for (Keyboard.Key key : keyboard.getKeys()) {
            for (int code : key.codes) {
                codes.add(code);
            }
        }
        typed.addAll(codes);
        return codes;
    }

    @Test
    public void gearKeyOpensTheSettings() throws Exception {
        KeyboardHost host = new KeyboardHost(TEXT);
        nextStarted();
        host.slide(-105, UP);
        Intent settings = nextStarted();
        assertEquals(ImePreferences.class.getName(), settings.getComponent().getClassName());
        // The settings screen is started with FLAG_ACTIVITY_NEW_TASK, as Android requires when
        // starting an activity from a non-activity context.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
