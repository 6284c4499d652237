/*
 * Tests of the settings screen built by ImePreferences, driven as a user would drive it:
 * preferences are clicked on their list rows, seek bars are dragged with touch events and dialog
 * buttons are pressed. Confirmation dialogs run in a separate PreferenceDialogWindowActivity whose
 * result is handed back to the screen by hand. Several tests start a KeyboardHost so that effects
 * on the running keyboard can be checked.
 */
package com.vellarel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vellarel.dictionary.DictionaryFiles;
import com.vellarel.preferences.AboutInformationWindow;
import com.vellarel.preferences.ImePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

import static com.vellarel.KeyboardHost.nextStarted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen (P1-P6). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    final Context context = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    ImePreferences settings;
    PreferenceFragment fragment;

    /**
     * Without acceptance, a started keyboard would launch the licence dialog, which would then be
     * the next started activity these tests read.
     */
    @Before
    public void acceptLicence() throws Exception {
        KeyboardHost.acceptLicence();
    }

    /**
     * Builds a new settings activity and takes its first fragment; each call replaces both fields,
     * so later finds and clicks act on the newest screen.
     */
    private void open() {
        settings = Robolectric.buildActivity(ImePreferences.class).setup().get();
        fragment = (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
    }

    /**
     * Returns null when the key is not on the screen.
     */
    private Preference find(String key) {
        return fragment.findPreference(key);
    }

    /** Clicks a preference as a user does, on its row of the screen's list. */
    private void click(String key) {
        click(find(key));
    }

    /**
     * Finds the preference's row by identity in the list adapter and clicks it with its position
     * as id, then idles so dialogs and started activities appear; a preference with no row fails
     * the test.
     */
    private void click(Preference preference) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                KeyboardHost.idle();
                return;
            }
        }
        throw new AssertionError("not on the screen: " + preference);
    }

    @Test
    public void screenHoldsEveryPreferenceAndSuggestionsOffDisablesItsOptions() throws Exception {
        open();
        assertEquals(context.getString(R.string.settings_name), settings.getTitle().toString());
        // Every key the screen is expected to hold.
        String[] keys = {"prefer_keyboard_user_language", "prefer_suggestions_functionality", "prefer_suggestions_min_depth",
                "prefer_suggestions_candidates_amount", "prefer_suggestions_advanced_screen", "prefer_suggestions_accents",
                "prefer_suggestions_candidates_dimens_total_height", "prefer_suggestions_candidates_dimens_font_size",
                "prefer_keep_accents", "prefer_show_popup", "prefer_multi_letter_layout", "prefer_multikey_sensitivy",
                "prefer_portrait_key_height", "prefer_landscape_key_height", "prefer_portrait_multikey_height",
                "prefer_landscape_multikey_height", "prefer_portrait_botton_padding_height",
                "prefer_landscape_botton_padding_height", "prefer_reset_global", "prefer_reset_current_suggestions",
                "prefer_reset_all_suggestions", "prefer_terms", "prefer_credits", "tutorial_dialog"};
        for (String key : keys) {
            assertNotNull(key, find(key));
        }
        assertTrue(find("prefer_suggestions_min_depth").isEnabled());

        // The click turns suggestions off from their default of on; the options that depend on
        // them go disabled, while unrelated ones such as the popup stay enabled.
        click("prefer_suggestions_functionality");
        assertFalse(prefs.getBoolean("prefer_suggestions_functionality", true));
        assertFalse(find("prefer_suggestions_min_depth").isEnabled());
        assertFalse(find("prefer_suggestions_candidates_amount").isEnabled());
        assertFalse(find("prefer_suggestions_advanced_screen").isEnabled());
        assertTrue(find("prefer_show_popup").isEnabled());
    }

    @Test
    public void choosingALanguageReachesTheRunningKeyboard() throws Exception {
        // The keyboard is started before the screen so a language choice can be seen reaching its
        // service.
        KeyboardHost host = new KeyboardHost(InputType.TYPE_CLASS_TEXT);
        open();
        String[] choices = {"de", "auto"};
        // List positions paired by index with choices and languages: position 3 stores "de" and
        // gives DE, and position 0 stores "auto" and here gives EN.
        int[] items = {3, 0};
        KeyboardLanguage[] languages = {KeyboardLanguage.DE, KeyboardLanguage.EN};
        for (int i = 0; i < choices.length; i++) {
            chooseLanguage(items[i]);
            assertEquals(choices[i], prefs.getString("prefer_keyboard_user_language", null));
            assertEquals(languages[i], host.service.language);
            // Reopening gives a fresh screen for the next choice.
            open();
        }
        // With "auto" chosen, the current-language key holds the resolved language, "en".
        assertEquals("en", prefs.getString("keyboard_current_language", null));
    }

    /** Opens the language list and picks the item at the given position. */
    private void chooseLanguage(int item) {
        // Opens the language preference's list dialog, clicks the row at the given position and
        // idles until the choice is applied.
        click("prefer_keyboard_user_language");
        ListView list = latestDialog().getListView();
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        KeyboardHost.idle();
    }

    @Test
    @Config(qualifiers = "de")
    public void automaticLanguageBeforeTheKeyboardRunsTakesTheDeviceLanguage() throws Exception {
        // A new process in which the keyboard has not run yet.
        Field instance = SoftKeyboard.class.getDeclaredField("instance");
        // Clearing the static instance leaves no running keyboard, as in a process where it never
        // started.
        instance.setAccessible(true);
        instance.set(null, null);
        // Both keys hold Polish, so the check shows that "auto" takes the device's German rather
        // than the stored value.
        prefs.edit().putString("prefer_keyboard_user_language", "pl").putString("keyboard_current_language", "pl").commit();
        open();
        chooseLanguage(0);
        assertEquals("auto", prefs.getString("prefer_keyboard_user_language", null));
        assertEquals("de", prefs.getString("keyboard_current_language", null));
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Touches the bar at a fraction of its track inside the padding, where 0 is the left end and 1
     * the right end; down, move and up come 10 ms apart at the same point so the bar settles
     * there.
     */
    private static void drag(SeekBar bar, float fraction) {
        long now = android.os.SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f, x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        KeyboardHost.idle();
    }

    @Test
    public void seekBarDialogShowsDragsResetsAndStoresOnOk() throws Exception {
        prefs.edit().putInt("prefer_multikey_sensitivy", 3).commit();
        open();
        click("prefer_multikey_sensitivy");
        AlertDialog dialog = latestDialog();
        SeekBar bar = dialog.findViewById(R.id.preference_seek_bar);
        TextView current = dialog.findViewById(R.id.current_info_text_view);
        assertEquals("3", current.getText().toString());
        // The range -5 to 5 is held as progress 0 to 10, offset by 5: the stored 3 shows as
        // progress 8, and a reset to 0 puts it at 5.
        assertEquals(10, bar.getMax());
        assertEquals(8, bar.getProgress());
        assertEquals("-5", ((TextView) dialog.findViewById(R.id.min_info_text_view)).getText().toString());
        assertEquals("5", ((TextView) dialog.findViewById(R.id.max_info_text_view)).getText().toString());

        // Dragging changes only the dialog's value; the preference is written on OK.
        drag(bar, 1f);
        assertEquals("5", current.getText().toString());
        dialog.findViewById(R.id.seek_bar_reset_value_button).performClick();
        assertEquals("0", current.getText().toString());
        assertEquals(5, bar.getProgress());
        drag(bar, 0f);
        assertEquals("-5", current.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        KeyboardHost.idle();
        assertEquals(-5, prefs.getInt("prefer_multikey_sensitivy", 0));

        click("prefer_multikey_sensitivy");
        dialog = latestDialog();
        drag((SeekBar) dialog.findViewById(R.id.preference_seek_bar), 1f);
        // Cancel drops the dragged 5, so the stored value stays -5.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        KeyboardHost.idle();
        assertEquals(-5, prefs.getInt("prefer_multikey_sensitivy", 0));
    }

    /** Clicks a reset entry and answers its confirmation, delivering the answer to the screen. */
    private void reset(String key, int button) {
        click(key);
        Intent confirmation = nextStarted();
        assertEquals(PreferenceDialogWindowActivity.class.getName(), confirmation.getComponent().getClassName());
        ActivityController<PreferenceDialogWindowActivity> controller =
                Robolectric.buildActivity(PreferenceDialogWindowActivity.class, confirmation).setup();
        latestDialog().getButton(button).performClick();
        KeyboardHost.idle();
        assertTrue(controller.get().isFinishing());
        shadowOf(settings).receiveResult(confirmation, shadowOf(controller.get()).getResultCode(),
                shadowOf(controller.get()).getResultIntent());
        KeyboardHost.idle();
    }

    @Test
    public void resetAllSettingsAfterConfirmationKeepsOnlyTheLicence() throws Exception {
        // A Polish language, a changed popup and key height and a learned word "qx" give the reset
        // something to undo; the icon width is measured before the height changes.
        prefs.edit().putString("prefer_keyboard_user_language", "pl").commit();
        KeyboardHost host = new KeyboardHost(InputType.TYPE_CLASS_TEXT);
        assertEquals(KeyboardLanguage.PL, host.service.language);
        int iconSize = host.key('a').icon.getIntrinsicWidth();
        prefs.edit().putBoolean("prefer_show_popup", false).putInt("prefer_portrait_multikey_height", 47).commit();
        DictionaryFiles.addWord(context, "qx");
        open();

        // The negative answer resets nothing.
        reset("prefer_reset_global", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prefs.getBoolean("prefer_show_popup", true));

        // The positive answer turns the popup back on, restores English and its locale, drops "qx"
        // while keeping the built-in 'q' list, and keeps the licence acceptance; after restart the
        // key icon is back to its earlier width.
        reset("prefer_reset_global", DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("prefer_show_popup", false));
        assertTrue(prefs.getBoolean("prefer_licence_acceptance", false));
        assertEquals(KeyboardLanguage.EN, host.service.language);
        assertEquals("en", host.service.getResources().getConfiguration().locale.getLanguage());
        assertFalse(DictionaryFiles.readWordList('q', context, true).contains("qx"));
        assertFalse(DictionaryFiles.readWordList('q', context, true).isEmpty());
        host.restart();
        assertEquals(iconSize, host.key('a').icon.getIntrinsicWidth());
    }

    @Test
    public void resetLearnedWordsOfTheCurrentOrOfAllLanguages() throws Exception {
        // Suggestions are loaded first so that the service holds a dictionary for the reset to
        // drop.
        KeyboardHost host = new KeyboardHost(InputType.TYPE_CLASS_TEXT);
        host.awaitSuggestions();
        DictionaryFiles.addWord(context, "qx");
        // An empty file under another language's name shows which reset keeps it and which deletes
        // it.
        context.openFileOutput("user_dictionary_q_pl", Context.MODE_PRIVATE).close();
        open();

        // Resetting the current language's words drops the loaded dictionary and "qx" but leaves
        // the other file; resetting all languages below deletes that file too.
        reset("prefer_reset_current_suggestions", DialogInterface.BUTTON_POSITIVE);
        assertNull(host.service.dictionary);
        assertFalse(DictionaryFiles.readWordList('q', context, true).contains("qx"));
        assertFalse(DictionaryFiles.readWordList('q', context, false).isEmpty());
        assertTrue(context.getFileStreamPath("user_dictionary_q_pl").exists());

        DictionaryFiles.addWord(context, "qx");
        reset("prefer_reset_all_suggestions", DialogInterface.BUTTON_POSITIVE);
        assertFalse(DictionaryFiles.readWordList('q', context, true).contains("qx"));
        assertFalse(context.getFileStreamPath("user_dictionary_q_pl").exists());
    }

    /**
     * Under an Italian device locale, with the keyboard created but not yet shown, resetting the
     * current language's words must still keep another language's file.
     */
    @Test
    @Config(qualifiers = "it")
    public void resetOfTheCurrentLanguageKeepsTheOtherLanguagesFiles() throws Exception {
        // The system has started the keyboard, which has not been shown yet: the locale is Italian.
        Robolectric.buildService(SoftKeyboard.class).create();
        // A file named for another language must survive the reset.
        context.openFileOutput("user_dictionary_q_plwith_acc", Context.MODE_PRIVATE).close();
        DictionaryFiles.addWord(context, "qx");
        open();

        reset("prefer_reset_current_suggestions", DialogInterface.BUTTON_POSITIVE);
        assertFalse(DictionaryFiles.readWordList('q', context, true).contains("qx"));
        assertTrue(context.getFileStreamPath("user_dictionary_q_plwith_acc").exists());
    }

    @Test
    public void termsCreditsAndTutorialEntries() throws Exception {
        open();
        // Each entry pairs a preference key with the about_information_type extra it must send;
        // texts and titles follow the same order.
        String[][] entries = {{"prefer_terms", "terms"}, {"prefer_credits", "credits"}};
        int[] texts = {R.raw.terms, R.raw.credits};
        int[] titles = {R.string.prefer_terms_title, R.string.prefer_credits_title};
        for (int i = 0; i < entries.length; i++) {
            click(entries[i][0]);
            Intent intent = nextStarted();
            assertEquals(AboutInformationWindow.class.getName(), intent.getComponent().getClassName());
            assertEquals(entries[i][1], intent.getStringExtra("about_information_type"));
            // The window is built from the started intent, its dialog shows the matching title and
            // raw text, and OK finishes it.
            Activity window = Robolectric.buildActivity(AboutInformationWindow.class, intent).setup().get();
            AlertDialog dialog = latestDialog();
            assertEquals(context.getString(titles[i]), shadowOf(dialog).getTitle().toString());
            assertEquals(KeyboardUtils.readRawResource(context, texts[i]).toString(), shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            KeyboardHost.idle();
            assertTrue(window.isFinishing());
        }
        click("tutorial_dialog");
        assertEquals(TutorialDialogWindow.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    @Config(shadows = SystemInputMethods.class)
    public void subtypeEntryShowsTheSubtypesAndOpensTheirSystemSettings() throws Exception {
        // Builds the input method's info from the declared service, as the system would, and gives
        // it to the shadowed input method manager so the screen can list its three subtypes.
        InputMethodInfo info = new InputMethodInfo(context, context.getPackageManager().resolveService(
                new Intent("android.view.InputMethod").setPackage(context.getPackageName()), PackageManager.GET_META_DATA));
        assertEquals(3, info.getSubtypeCount());
        shadowOf(context.getSystemService(InputMethodManager.class)).setInputMethodInfoList(Arrays.asList(info));
        open();
        // The subtype entry is the first preference and has no key; its summary names the subtypes
        // in their declared order.
        Preference subtypes = fragment.getPreferenceScreen().getPreference(0);
        assertNull(subtypes.getKey());
        assertEquals(context.getString(R.string.language_selection_title), subtypes.getTitle().toString());
        assertEquals("English (United States), Polish (Poland), German (Germany)", subtypes.getSummary().toString());

        // Clicking it opens the system's subtype settings for this input method, titled like the
        // entry.
        click(subtypes);
        Intent intent = nextStarted();
        assertEquals(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS, intent.getAction());
        assertEquals(info.getId(), intent.getStringExtra(Settings.EXTRA_INPUT_METHOD_ID));
        assertEquals(subtypes.getTitle(), intent.getStringExtra(Intent.EXTRA_TITLE));
    }
}
