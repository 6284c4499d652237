/*
 * Tests that changing a preference while the keyboard runs reaches it. Popup, sensitivity and
 * language changes act at once; heights, layout and suggestions take effect after host.restart()
 * rebuilds the input. Each test starts from an accepted licence and a plain text field.
 */
package com.vellarel;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;

import com.vellarel.dictionary.DictionaryFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.vellarel.KeyboardHost.*;
import static org.junit.Assert.*;

/** Settings changes reach the running keyboard through SoftKeyboardPreferenceListener (K18). */
@RunWith(RobolectricTestRunner.class)
public class PreferenceListenerTest {

    final Context context = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    KeyboardHost host;

    @Before
    public void showKeyboard() throws Exception {
        KeyboardHost.acceptLicence();
        host = new KeyboardHost(InputType.TYPE_CLASS_TEXT);
    }

    @Test
    public void sensitivityAndPopupRefreshTheKeyboardView() {
        // A 10 px slide stays on 'a' at the default sensitivity; at 5 the same slide crosses the
        // threshold and types the key's slide character, 'e', giving "ae".
        host.slide('a', 10, 0);
        assertEquals("a", host.text());
        prefs.edit().putInt("prefer_multikey_sensitivy", 5).commit();
        host.slide('a', 10, 0);
        assertEquals("ae", host.text());

        // The commit alone updates the view, with no restart.
        assertTrue(host.service.keyboardView.getShowPopup());
        prefs.edit().putBoolean("prefer_show_popup", false).commit();
        assertFalse(host.service.keyboardView.getShowPopup());
    }

    @Test
    public void heightsAndPaddingRebuildTheKeyboards() {
        int height = host.keyboard().getHeight();
        prefs.edit().putInt("prefer_portrait_multikey_height", 100).commit();
        host.restart();
        assertEquals(100, host.key('a').height);

        // After restart the keyboard is 4 × 100 + 20 = 420 px tall.
        prefs.edit().putInt("prefer_portrait_botton_padding_height", 20).commit();
        host.restart();
        assertEquals(4 * 100 + 20, host.keyboard().getHeight());
        assertNotEquals(height, host.keyboard().getHeight());

        // In the regular layout, keys follow the separate regular key height.
        host.slide(-105, LEFT);     // regular layout
        prefs.edit().putInt("prefer_portrait_key_height", 60).commit();
        host.restart();
        assertEquals(60, host.key('q').height);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeHeightsRebuildTheLandscapeKeyboards() {
        // After restart, landscape height and padding give 4 × 50 + 7 = 207 px.
        prefs.edit().putInt("prefer_landscape_key_height", 50).putInt("prefer_landscape_botton_padding_height", 7).commit();
        host.restart();
        assertEquals(50, host.key('q').height);
        assertEquals(4 * 50 + 7, host.keyboard().getHeight());

        host.tap(-104);             // multi-letter layout
        prefs.edit().putInt("prefer_landscape_multikey_height", 90).commit();
        host.restart();
        assertEquals(90, host.key('q').height);
    }

    @Test
    public void candidateSizeUpdatesTheStrip() {
        View strip = host.service.candidatesView;
        // Width is fixed at 320 px and height is left unspecified, so the measured height is what
        // the strip asks for; a larger total height setting must raise it once a key is typed.
        strip.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        int height = strip.getMeasuredHeight();
        prefs.edit().putInt("prefer_suggestions_candidates_dimens_total_height", 100).commit();
        host.type("h");
        strip.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(height + " < " + strip.getMeasuredHeight(), strip.getMeasuredHeight() > height);
    }

    @Test
    public void multiLetterLayoutChangeShowsTheOtherLayout() {
        // After the layout change the 'q' key carries five codes, and its fifth, the right-slide
        // slot in KeyboardHost, is 'w'.
        prefs.edit().putString("prefer_multi_letter_layout", "0").commit();
        host.restart();
        assertEquals(5, host.key('q').codes.length);
        assertEquals('w', host.key('q').codes[4]);
    }

    @Test
    public void languageAndKeepAccentsApply() throws Exception {
        // With no restart, the service's language, its resources' locale and the word lists all
        // switch to Polish.
        prefs.edit().putString("keyboard_current_language", "pl").commit();
        assertEquals(KeyboardLanguage.PL, host.service.language);
        assertEquals("pl", host.service.getResources().getConfiguration().locale.getLanguage());
        assertTrue(DictionaryFiles.readWordList('z', context, true).contains("żółw"));

        host.restart();
        // The slide on key -1 brings up a keyboard holding 'ą', which stays after typing 'ą' while
        // keep-accents is on.
        host.slide(-1, LEFT);
        host.tap('ą');
        assertTrue(host.has('ą'));
        // Once keep-accents is off, typing 'ą' returns to a keyboard with plain 'a'.
        prefs.edit().putBoolean("prefer_keep_accents", false).commit();
        host.tap('ą');
        assertTrue(host.has('a'));
        assertEquals("ąą", host.text());
    }

    @Test
    public void suggestionsOffStopsComposing() throws Exception {
        // Waits for the dictionaries to finish loading so the later null check follows the setting
        // being turned off.
        host.awaitSuggestions();
        prefs.edit().putBoolean("prefer_suggestions_functionality", false).commit();
        host.restart();
        assertNull(host.service.dictionary);
        assertFalse(host.service.candidatesView.isShown());
        host.type("ab");
        assertEquals("ab", host.text());
        // With suggestions off, typed letters are committed at once and nothing stays composing.
        assertEquals(0, host.service.getComposingLength());

        prefs.edit().putBoolean("prefer_suggestions_functionality", true).commit();
        host.restart();
        host.awaitSuggestions();
        host.type("c");
        assertTrue(host.service.candidatesView.isShown());
        assertEquals("abc", host.text());
        // After suggestions come back on, the restarted input composes "abc" as one 3-character
        // word, taking up the earlier "ab".
        assertEquals(3, host.service.getComposingLength());
    }
}
