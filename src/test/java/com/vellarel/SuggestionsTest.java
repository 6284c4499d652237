/*
 * Tests suggestions, the per-letter dictionary files and the choice of keyboard language, driving
 * the keyboard service through KeyboardHost. Every test shares the default SharedPreferences and
 * accepts the licence first. holdLoading captures the dictionaries' AsyncTask work so a test can
 * check the keyboard before the words exist, then run it at a chosen moment. The add and remove
 * dialogs are separate activities started from the candidate strip; answer builds one from the
 * started intent and clicks a button, after which results are checked in the engine, the toast and
 * both word files.
 */
package com.vellarel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputMethodSession;
import android.widget.EditText;

import com.vellarel.dictionary.DictionaryFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.vellarel.KeyboardHost.nextStarted;
import static org.junit.Assert.*;

/** Suggestions, dictionaries and languages (K10-K13, K17). */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {

    static final int TEXT = InputType.TYPE_CLASS_TEXT;
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Robolectric resets application state between tests, so preference values set in one test do
     * not carry into the next.
     */
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void acceptLicence() throws Exception {
        KeyboardHost.acceptLicence();
    }

    /** Keeps the dictionaries' background loading until the test runs it. */
    private static List<Runnable> holdLoading() {
        List<Runnable> loading = new ArrayList<>();
        // Each task is appended instead of run; the list is never cleared, so a later forEach runs
        // every task held so far.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        return loading;
    }

    @Test
    public void candidatesShowPreparingThenWordsAndAPickReplacesTheWord() throws Exception {
        List<Runnable> loading = holdLoading();
        KeyboardHost host = new KeyboardHost(TEXT);
        // Loading is still held here, so the only candidate is the preparing message, and touching
        // it leaves the text as typed.
        host.type("he");
        assertEquals(Arrays.asList(context.getString(R.string.preparing_suggestions_message)), host.candidates());
        assertTrue(host.service.candidatesView.isShown());
        host.touchCandidate(0, 0);
        assertEquals("he", host.text());

        loading.forEach(Runnable::run);
        host.type("l");
        // After loading, "hel" yields three words with the add-word entry always last; picking
        // "help" at index 1 commits it with a trailing space and ends composing.
        assertEquals(Arrays.asList("hello", "help", "helmet", context.getString(R.string.add_new_word_message)), host.candidates());
        host.touchCandidate(1, 0);
        assertEquals("help ", host.text());
        assertEquals(0, host.service.getComposingLength());
    }

    @Test
    public void longerMatchesComeFirstWithTheDepthAndAmountFromTheSettings() throws Exception {
        // The depth is stored as a String and the amount as an int, matching how each setting is
        // read back.
        prefs.edit().putString("prefer_suggestions_min_depth", "3").putInt("prefer_suggestions_candidates_amount", 4).commit();
        KeyboardHost host = new KeyboardHost(TEXT);
        host.awaitSuggestions();
        host.type("he");
        assertEquals(Arrays.asList("hello", "helmet", "he", "help"), host.candidates());

        // The new amount applies without rebuilding the host: after "l" only two words remain, and
        // "helmet" now comes before "hello".
        prefs.edit().putInt("prefer_suggestions_candidates_amount", 2).commit();
        host.type("l");
        assertEquals(Arrays.asList("helmet", "hello"), host.candidates());
    }

    @Test
    public void polishPlainLettersSuggestAccentedWords() throws Exception {
        prefs.edit().putString("prefer_keyboard_user_language", "pl").commit();
        KeyboardHost host = new KeyboardHost(TEXT);
        host.awaitSuggestions();
        // Plain letters "zol" match the accented word, and picking it commits the accented form
        // plus a space.
        host.type("zol");
        assertEquals("żółw", host.candidates().get(0));
        host.touchCandidate(0, 0);
        assertEquals("żółw ", host.text());

        // Removing a word keeps the plain and accented files line for line.
        host.service.removeWordFromDictionary("żaba");
        // The plain file is written after the accented one: both are waited for.
        KeyboardHost.await(() -> !DictionaryFiles.readWordList('z', context, true).contains("żaba")
                && !DictionaryFiles.readWordList('z', context, false).contains("zaba"));
        // Index i of the plain list must equal normalizeWord of index i of the accented list; a
        // removal that shifted only one file would fail here.
        List<String> accented = DictionaryFiles.readWordList('z', context, true);
        List<String> plain = DictionaryFiles.readWordList('z', context, false);
        assertEquals(accented.size(), plain.size());
        for (int i = 0; i < plain.size(); i++) {
            assertEquals(DictionaryFiles.normalizeWord(accented.get(i)), plain.get(i));
        }
    }

    /**
     * Precondition: the dialog activity shows an AlertDialog during setup, or getLatestDialog
     * returns an older dialog or null. idle lets the result reach the keyboard service before the
     * caller checks it.
     */
    private static void answer(Class<? extends android.app.Activity> dialogWindow, Intent intent, int button) {
        Robolectric.buildActivity(dialogWindow, intent).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        KeyboardHost.idle();
    }

    @Test
    public void addWordSavesItToTheEngineAndTheFiles() throws Exception {
        KeyboardHost host = new KeyboardHost(TEXT);
        host.awaitSuggestions();
        host.type("qx");
        List<String> candidates = host.candidates();
        // An unknown word still offers the add entry as the last candidate.
        assertEquals(context.getString(R.string.add_new_word_message), candidates.get(candidates.size() - 1));
        host.touchCandidate(candidates.size() - 1, 0);
        Intent intent = nextStarted();
        assertEquals(AddSuggestionDialogWindow.class.getName(), intent.getComponent().getClassName());
        assertEquals("qx", intent.getStringExtra("suggestion"));

        answer(AddSuggestionDialogWindow.class, intent, DialogInterface.BUTTON_POSITIVE);
        assertEquals(context.getString(R.string.suggestion_added_message), ShadowToast.getTextOfLatestToast());
        assertTrue(host.service.dictionary.contains("qx"));
        assertTrue(DictionaryFiles.readWordList('q', context, true).contains("qx"));
        assertTrue(DictionaryFiles.readWordList('q', context, false).contains("qx"));
        // Adding keeps the text as "qx", with no space appended as there is after picking a
        // suggestion.
        assertEquals("qx", host.text());

        answer(AddSuggestionDialogWindow.class, intent, DialogInterface.BUTTON_POSITIVE);
        assertEquals(context.getString(R.string.suggestion_already_in_dictionary_message), ShadowToast.getTextOfLatestToast());

        // new Intent(intent) copies the extras, so only the copy carries "qj" and the original
        // intent still names "qx".
        answer(AddSuggestionDialogWindow.class, new Intent(intent).putExtra("suggestion", "qj"), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(host.service.dictionary.contains("qj"));

        // A keyboard started again reads the word from the files.
        KeyboardHost again = new KeyboardHost(TEXT);
        again.awaitSuggestions();
        again.type("q");
        assertTrue(again.candidates().contains("qx"));

        // A word whose first letter has no dictionary file is not stored.
        again.tap(' ');
        again.slide(-1, KeyboardHost.LEFT);   // the accent key
        again.type("ß");
        candidates = again.candidates();
        again.touchCandidate(candidates.size() - 1, 0);
        answer(AddSuggestionDialogWindow.class, nextStarted(), DialogInterface.BUTTON_POSITIVE);
        // Positive still answers the dialog, but the word is kept out of the engine.
        assertFalse(again.service.dictionary.contains("ß"));
    }

    @Test
    public void polishListsOfUnequalLengthAreReloadedBeforeTheyAreMatched() throws Exception {
        prefs.edit().putString("prefer_keyboard_user_language", "pl").commit();
        List<Runnable> loading = holdLoading();
        KeyboardHost host = new KeyboardHost(TEXT);
        // The plain file has a line that the accented one lacks.
        List<String> plain = DictionaryFiles.readWordList('z', context, false);
        // Written while loading is held, after the host starts and before the tasks run, so the
        // loader finds a plain file one line longer than the accented one.
        try (FileOutputStream out = context.openFileOutput("user_dictionary_z_pl", Context.MODE_PRIVATE)) {
            out.write(("zebra\n" + String.join("\n", plain) + "\n").getBytes());
        }
        loading.forEach(Runnable::run);
        host.type("z");
        // The length mismatch shows the reloading toast, the accented word is still found, and the
        // plain file is rewritten to its earlier content.
        assertEquals(context.getString(R.string.suggestions_reloading_toast_message), ShadowToast.getTextOfLatestToast());
        assertEquals("żółw", host.candidates().get(0));
        assertEquals(plain, DictionaryFiles.readWordList('z', context, false));
    }

    @Test
    public void heldDeleteRefreshesTheSuggestions() throws Exception {
        KeyboardHost host = new KeyboardHost(TEXT);
        host.awaitSuggestions();
        host.type("help");
        assertEquals(Arrays.asList("help"), host.candidates());
        // -5 is Keyboard.KEYCODE_DELETE; the touch lands at the centre of that key.
        Keyboard.Key key = host.key(-5);
        int x = key.x + key.width / 2, y = key.y + key.height / 2;
        host.touch(MotionEvent.ACTION_DOWN, x, y);
        // 400 ms of holding deletes exactly one letter ("help" to "hel"), and the candidates are
        // recomputed for "hel" without any other key.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals("hel", host.text());
        assertEquals(Arrays.asList("hello", "help", "helmet", context.getString(R.string.add_new_word_message)), host.candidates());
        // Releasing the key ends the hold before the test finishes.
        host.touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void longPressOnASuggestionRemovesIt() throws Exception {
        List<Runnable> loading = holdLoading();
        KeyboardHost host = new KeyboardHost(TEXT);
        host.type("hel");
        // The second argument 1000 makes this a long press (0 is a tap); before loading it only
        // shows a toast and starts no dialog.
        host.touchCandidate(0, 1000);
        assertEquals("Wait for suggestions to be generated before removing words", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        loading.forEach(Runnable::run);
        host.type("l");
        assertEquals("hello", host.candidates().get(0));
        host.touchCandidate(0, 1000);
        Intent intent = nextStarted();
        assertEquals(RemoveSuggestionDialogWindow.class.getName(), intent.getComponent().getClassName());
        assertEquals("hello", intent.getStringExtra("suggestion"));

        answer(RemoveSuggestionDialogWindow.class, intent, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(host.service.dictionary.contains("hello"));

        answer(RemoveSuggestionDialogWindow.class, intent, DialogInterface.BUTTON_POSITIVE);
        // Runs the tasks queued by the removal, plus the held loading tasks again, since the list
        // is not cleared.
        loading.forEach(Runnable::run);
        assertFalse(host.service.dictionary.contains("hello"));
        assertEquals(context.getString(R.string.suggestion_removed_message), ShadowToast.getTextOfLatestToast());
        // The files are updated after the engine, so the test waits for the accented file before
        // checking both.
        KeyboardHost.await(() -> !DictionaryFiles.readWordList('h', context, true).contains("hello"));
        assertFalse(DictionaryFiles.readWordList('h', context, true).contains("hello"));
        assertFalse(DictionaryFiles.readWordList('h', context, false).contains("hello"));
    }

    /** An editor that records the completion the keyboard commits. */
    static class CompletingEditText extends EditText {
        /**
         * Stays null until the keyboard commits a completion.
         */
        CompletionInfo committed;

        CompletingEditText(Context context) {
            super(context);
        }

        @Override
        public void onCommitCompletion(CompletionInfo completion) {
            // Replaces the default handling, so the committed completion is only recorded.
            committed = completion;
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void fullscreenAutoCompleteFieldsShowTheEditorsCompletions() throws Exception {
        CompletingEditText editor = new CompletingEditText(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        // The "land" qualifier and the auto-complete flag are the setup under which the service
        // reports fullscreen mode.
        KeyboardHost host = new KeyboardHost(TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE, editor);
        assertTrue(host.service.isFullscreenMode());
        InputMethodSession session = (InputMethodSession) host.service.onCreateInputMethodSessionInterface();
        // The null entry in the middle is skipped, so two candidates appear and index 0 is
        // "apple".
        CompletionInfo[] completions = {new CompletionInfo(1, 0, "apple"), null, new CompletionInfo(2, 1, "apricot")};
        // Completions go through the session interface, as the framework delivers them.
        session.displayCompletions(completions);
        KeyboardHost.idle();
        assertEquals(Arrays.asList("apple", "apricot"), host.candidates());
        assertTrue(host.service.candidatesView.isShown());
        host.touchCandidate(0, 0);
        // assertSame requires the very CompletionInfo object to reach the editor, not an equal
        // copy.
        assertSame(completions[0], editor.committed);
    }

    @Test
    @Config(qualifiers = "de")
    public void autoFollowsTheDeviceLanguageAndItsDictionaries() throws Exception {
        KeyboardHost host = new KeyboardHost(TEXT);
        // With no language chosen, a German device locale selects DE and is saved as "de" in
        // keyboard_current_language.
        assertEquals(KeyboardLanguage.DE, host.service.language);
        assertEquals("de", prefs.getString("keyboard_current_language", null));
        host.awaitSuggestions();
        host.type("hau");
        assertEquals("haus", host.candidates().get(0));
    }

    @Test
    @Config(qualifiers = "fr")
    public void autoFallsBackToEnglish() throws Exception {
        KeyboardHost host = new KeyboardHost(TEXT);
        // Under a French device locale the keyboard uses EN and stores "en".
        assertEquals(KeyboardLanguage.EN, host.service.language);
        assertEquals("en", prefs.getString("keyboard_current_language", null));
    }

    @Test
    public void aChosenLanguageSetsLocaleKeyboardLanguageAndDictionaries() throws Exception {
        prefs.edit().putString("prefer_keyboard_user_language", "pl").commit();
        KeyboardHost host = new KeyboardHost(TEXT);
        assertEquals(KeyboardLanguage.PL, host.service.language);
        // The chosen language also sets the locale of the service's own resources.
        assertEquals("pl", host.service.getResources().getConfiguration().locale.getLanguage());
        // Choosing "pl" creates the accented file for 'z', named user_dictionary_z_plwith_acc,
        // containing "żółw".
        assertTrue(context.getFileStreamPath("user_dictionary_z_plwith_acc").exists());
        assertTrue(DictionaryFiles.readWordList('z', context, true).contains("żółw"));
    }
}
