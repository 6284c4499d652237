/*
 * Runs an Android input method that turns key codes from the keyboard view into editor edits and
 * word suggestions. onKey dispatches each code: separators and newlines are committed directly,
 * control codes switch keyboards, shift or panels, and anything else goes to handleCharacter.
 * While suggestions are on, letters build up in the composing buffer, which is mirrored into the
 * editor as composing text and passed through updateSuggestionsList to the suggestion engine and
 * the candidates strip. Picking a candidate commits it with a trailing space. onStartInputView
 * resets this state for each focused field, picks a keyboard from the field's input class, reads
 * the field's flags and re-extracts the word before the cursor. onCreateInputView has to run
 * before any key handling, because it builds keyboardView and keyboardSet.
 */
package com.vellarel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;

import com.vellarel.dictionary.DictionaryFiles;
import com.vellarel.dictionary.SuggestionEngine;
import com.vellarel.emoji.EmojiPanel;
import com.vellarel.layout.BaseLayout;
import com.vellarel.layout.IconKeyboard;
import com.vellarel.layout.KeyboardPair;
import com.vellarel.layout.MultiLetterLayout;
import com.vellarel.preferences.ImePreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Main IME service that owns keyboard input handling and suggestions.
 */
@SuppressLint("NewApi")
public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener
{

	/**
	 * Kept so that onDestroy can unregister the same listener instance that
	 * registerPreferenceListener registered.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
	/**
	 * Word-length limit shared by three paths: updateSuggestionsList asks for suggestions only for
	 * 1 to 50 composed characters, extractComposingWord re-composes only words of at most 50
	 * letters, and canExtendWord reports false once the word before the cursor reaches 50 letters.
	 */
	static int maxWordLength = 50;
	/**
	 * Mirrors the editor's composing region, so it must be emptied whenever that region is
	 * committed, finished or replaced.
	 */
	private StringBuilder composing = new StringBuilder(); // Current word being composed
    /**
     * Set at the start of every onKey, even when the key is then ignored, and cleared by the first
     * onUpdateSelection that follows, so the cursor report caused by the keyboard's own edit does
     * not drop the composing word.
     */
    boolean ignoreSelectionUpdate = false;                 // Skip the next selection update after a key press
    /**
     * Passed to KeyboardPair when it is created, and refreshed from the pair's layouts by
     * syncKeyModes after a layout toggle, so a rebuilt pair keeps the user's last choice.
     */
    private KeyType primaryKeyMode = KeyType.MULTI_KEY;   // Active mode for primary layout
    private KeyType secondaryKeyMode = KeyType.REGULAR;   // Active mode for secondary layout
	/**
	 * Written only when the suggestions preference is on; otherwise it keeps the value from an
	 * earlier field. extractComposingWord uses it to skip web edit text fields.
	 */
	int inputTypeMask;                                     // Input type variation of the focused field
	private KeyboardPair keyboardSet;                         // Keyboards for the current layouts
	/**
	 * Cached once in onCreateInputView; stays 0 if the platform has no status bar height resource.
	 */
	private int statusBarHeight;
	/**
	 * Cached in onCreateInputView; getScreenHeight returns 0 while this is still null.
	 */
	private Point screenSize;
	/**
	 * Cleared on every onStartInputView and onFinishInputView; only readInputTypeFlags can set it
	 * to true, and only for text-class fields.
	 */
	private boolean suggestionsOn;
	/**
	 * True for every language except PL, where the preference decides; it is passed to the engine
	 * and also decides which form of the word isCurrentWordKnown looks for.
	 */
	private boolean suggestAccents;
	/**
	 * True only for auto-complete fields in fullscreen mode; while it is set, onDisplayCompletions
	 * fills the strip with editor completions and updateSuggestionsList does nothing.
	 */
	private boolean completionMode;
	/**
	 * True for single-line fields, where sendEnterKey sends an ENTER key event instead of a
	 * newline character.
	 */
	private boolean enterSendsKey;
	/**
	 * Volatile, so a write from one thread is seen by reads on another; cancelSuggestionLoading is
	 * the only place in this class that sets it.
	 */
	private static volatile boolean suggestionLoadingCancelled = false;
    
    /**
     * Last array from onDisplayCompletions; pickSuggestion indexes it with the strip position of
     * the tapped entry.
     */
    private CompletionInfo[] completions;

	LatinKeyboardView keyboardView;                        // Main keyboard view
	private EmojiPanel emojiPanel;
	/**
	 * Set in onCreate and handed out by getInstance, so it is null until the service has been
	 * created.
	 */
	private static SoftKeyboard instance;
	/**
	 * Caps lock is toggled by two shift taps less than 800 ms apart (see updateShiftDoubleTap) and
	 * forces shift on in updateShiftFromCursor.
	 */
	private boolean capsLocked;
	/**
	 * Time of the first tap of a possible double tap; 0 means no first tap is pending.
	 */
	private long lastShiftTapTime;
	/**
	 * Static upper bound on the number of entries asked from the engine; default 10, replaced from
	 * preferences in refreshSuggestionPrefs.
	 */
	private static int maxSuggestions = 10;

	/**
	 * Base context captured in onCreate; used for dictionary file operations, preference keys
	 * during migration and locale updates.
	 */
	Context appContext;
	/**
	 * Width at the last layout rebuild; refreshKeyboardSet rebuilds layouts only when
	 * getMaxWidth() returns something different.
	 */
	private int maxWidth;                                  // Last measured keyboard width
    CandidatesView candidatesView;                         // Suggestions strip

    /**
     * Created and started only while it is null, so a service instance starts at most one loader
     * through startSuggestionLoading.
     */
    AsyncTask suggestionTask;                              // Background preload of suggestions
    /**
     * Cleared whenever loading starts. While it is false, an empty result shows the preparing
     * placeholder instead of the add-word entry, and launchRemoveWordDialog refuses to open.
     */
    volatile boolean suggestionsReady = false;
	/**
	 * Null means no engine is available; updateSuggestionsList then shows only the preparing
	 * placeholder.
	 */
	volatile SuggestionEngine dictionary = null;        // Suggestion engine instance
    /**
     * Parsed from a string preference with a default of "1" and passed to every engine query.
     */
    private int minSuggestionDepth = 1;                    // Minimum suggestion depth preference
	boolean inputStarted = false;
    /**
     * Read per field from shouldKeepAccents; when false, onKey switches back to the plain letters
     * keyboard after each key typed on the accented one.
     */
    boolean keepAccents = false;                           // Whether the accented keyboard stays after typing a letter
    /**
     * The list last shown in the strip; pickSuggestion and launchRemoveWordDialog index it with
     * the tapped strip position, so it has to match what updateSuggestions last received.
     */
    private ArrayList suggestions;
	/**
	 * LETTERS or LETTERS_ACC; onStartInputView uses it to reopen the accented keyboard for the
	 * next text field, and the letters-mode key uses it to return to the last letters keyboard.
	 */
	private KeyboardMode letterMode = KeyboardMode.LETTERS;

	/**
	 * Records whether the keyboard or the emoji panel is currently set as the input view.
	 */
	private PanelType viewMode = PanelType.KEYBOARD;

	/**
	 * Derived from the saved current language in loadPreferredLanguage; only PL enables the
	 * accent-related preferences.
	 */
	KeyboardLanguage language = KeyboardLanguage.EN;

	private static int getMaxSuggestions()
	{
		return maxSuggestions;
	}

	static void setMaxSuggestions(int newMax)
	{
		maxSuggestions = newMax;
	}

	public static boolean isSuggestionLoadingCancelled()
	{
		return suggestionLoadingCancelled;
	}

	public static void setSuggestionLoadingCancelled(boolean cancelled)
	{
		SoftKeyboard.suggestionLoadingCancelled = cancelled;
	}

	/**
	 * Returns the most recently created service, or null before onCreate has run.
	 */
	public static SoftKeyboard getInstance()
	{
        return instance;
    }
    
    /**
     * Example: a tap at t=1000 stores 1000; a tap at t=1500 passes 1000+800 > 1500, so caps lock
     * flips and the time resets to 0, which makes a third quick tap start a new pair. A tap at
     * 1900 after one at 1000 fails the test and is stored as a new first tap.
     */
    private void updateShiftDoubleTap()
    {
        long now = System.currentTimeMillis();
        
        if (lastShiftTapTime + 800 > now)
        {
            capsLocked = !capsLocked;
            lastShiftTapTime = 0;
        }
        else
        {
            lastShiftTapTime = now;
        }
    }

	/**
	 * Returns a new Point filled with the default display's size; API 13 and later use getSize,
	 * earlier versions use the older getWidth and getHeight.
	 */
	private Point getScreenSize()
	{
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point point = new Point();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			display.getSize(point);
		}
		else
		{
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
        
		return point;
	}

	// Provide insets that reflect visible area when fullscreen is off
	@Override
	public void onComputeInsets(InputMethodService.Insets outInsets)
	{
		super.onComputeInsets(outInsets);
        
        if (!this.isFullscreenMode())
        {
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
	}

	// Read any requested accent preference
	private boolean shouldKeepAccents()
    {
        // Only PL reads the keep-accents preference, which defaults to true; every other language
        // returns false, so the accented keyboard closes after a single letter.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());

        if (language == KeyboardLanguage.PL)
        {
            return sharedPreferences.getBoolean(getString(R.string.prefer_keep_accents), true);
        }
        else
        {
            return false;
        }
    }

	// Clean up old preference structures and migrate to current storage
	private void migrateSettings()
    {
        // Compares the version code stored at the last start with thresholds from resources.
        // Storing 0 with the licence not yet accepted counts as a first run and changes nothing;
        // any other stored code at or below the clean-up threshold shows a warning and deletes all
        // dictionary files. The current version code is then saved for the next start.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		int lastVersionCode = sharedPreferences.getInt(getString(R.string.app_current_version_code_key), 0);

        if (lastVersionCode <= this.getResources().getInteger(R.integer.app_version_code_require_clean_up_value))
        {
			boolean licenceAccepted = sharedPreferences.getBoolean(this.getResources().getString(R.string.prefer_licence_acceptance), false);

            if (lastVersionCode == 0 && licenceAccepted == false)
            {
                //first time run after install - do nothing
            }
            else
            {
				showToast(this.getString(R.string.app_version_incompatible_message), Toast.LENGTH_LONG);
                DictionaryFiles.deleteAllDictionaryFiles(this);
            }
        }

        if(lastVersionCode <= this.getResources().getInteger(R.integer.app_version_code_keep_layout))
        {
            if(lastVersionCode > 0)
            {
                	String currentLayoutStr = sharedPreferences.getString(appContext.getString(R.string.prefer_multi_letter_layout), String.valueOf(MultiLetterLayout.QWERTY_LIKE.ordinal()));
                	int currentLayoutIdxInt = Integer.valueOf(currentLayoutStr);
                
                	SharedPreferences.Editor editor = sharedPreferences.edit();
                	editor.putString(appContext.getString(R.string.prefer_multi_letter_layout), String.valueOf(currentLayoutIdxInt));
                	editor.apply();
            }
        }

		SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stays 0 when the package lookup fails, so the next start goes through the clean-up check
        // again.
        int currentVersionCode = 0;
        
        try
        {
            currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        
        editor.putInt(getString(R.string.app_current_version_code_key), currentVersionCode);
        editor.apply();
    }

	private void createKeyboardView()
	{
		// Inflated without a parent; the view is attached later by the framework once
		// onCreateInputView returns it, or by setInputView in showKeyboardView.
		keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(R.layout.input, null);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setPreviewEnabled(false);
		viewMode = PanelType.KEYBOARD;
    }

	private void showEmojiPanel()
	{
		// Hides the strip, then sizes the emoji grid to a third of the screen height; for example
		// a 1920-pixel-tall screen gives 640.
		setCandidatesViewShown(false);

		if (emojiPanel == null)
		{
			emojiPanel = new EmojiPanel(this);
		}

		emojiPanel.setGridHeight(this.getScreenSize().y / 3);
		viewMode = PanelType.EMOJI;
		View view = emojiPanel.getView();
		// A view can have only one parent, so the panel is detached from the frame it was in
		// before setInputView attaches it again.
		if (view.getParent() != null)
		{
			((ViewGroup) view.getParent()).removeView(view);
		}
		setInputView(view);
	}

    // Load the initial keyboard layout and configure key behavior
	@Override 
    public View onCreateInputView()
	{
		// The language is loaded first so that the locale is set before keyboards are built; the
		// screen size and status bar height are cached here for the later height helpers.
		this.loadPreferredLanguage();
        screenSize = this.getScreenSize();
        statusBarHeight = this.getStatusBarHeight();
        this.createKeyboardView();
        // On the first call this creates keyboardSet; on later calls it rebuilds the layouts only
        // if the width has changed.
        this.refreshKeyboardSet();
        LatinKeyboardView.setSoftKeyboard(this);
        letterMode = KeyboardMode.LETTERS;
		return keyboardView;
	}

	// Create the candidates view and link it to this service
	@Override
	public View onCreateCandidatesView()
	{
		// Links the strip back to this service; candidatesView stays null until the framework asks
		// for the view, and every user of it checks for null.
		candidatesView = new CandidatesView(this);
        candidatesView.setService(this);
		return candidatesView;
	}

	// Start suggestion loading asynchronously
    private void startSuggestionLoading()
    {
        // The ready flag is cleared on every call, even when a loader already exists and no new
        // task is started.
        suggestionsReady = false;
        
        if (suggestionTask == null)
        {
            suggestionTask = new SuggestionLoadTask(this);
            // AsyncTask.execute runs the loader off the main thread; the empty Void array is its
            // parameter list.
            suggestionTask.execute(new Void[0]);
        }
    }
    
    // Synchronized with the loader's install of the engine, so a cancelled loader installs none.
    final synchronized void cancelSuggestionLoading()
    {
        // With no loader created, nothing is flagged; the flag is static and so affects every
        // instance that reads it.
        if (suggestionTask != null)
        {
			setSuggestionLoadingCancelled(true);
        }
    }

	// Register the preference change listener
	private void registerPreferenceListener()
	{
        // The listener gets the service and the preferences so it can react to changes while the
        // service is alive.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		prefsListener = new SoftKeyboardPreferenceListener(this, sharedPreferences);

        sharedPreferences.registerOnSharedPreferenceChangeListener(prefsListener);
	}

	// Stop suggestion work and release memory
	final void releaseSuggestions()
	{
        // Cancels the loader before dropping the engine, so the engine is not reinstalled right
        // after being released; System.gc only asks the VM to collect.
        this.cancelSuggestionLoading();
	    dictionary = null;
	    System.gc();
    }

    final void ensureKeyboardSet()
	{
        // Creates the pair from the current modes only when it is missing; unlike
        // refreshKeyboardSet it never rebuilds an existing pair.
        if (keyboardSet == null)
		{
			keyboardSet = new KeyboardPair(primaryKeyMode, secondaryKeyMode);
        }
    }
    
    /**
     * Example: the width was 1080 and after a rotation getMaxWidth() returns 1920, so the width is
     * stored and the layouts are replaced for the new orientation; with an unchanged width the
     * existing keyboards are kept.
     */
    private void refreshKeyboardSet()
	{
        if (keyboardSet != null)
		{
            int currentWidth = this.getMaxWidth();
            
            if (currentWidth != maxWidth)
			{
                maxWidth = currentWidth;
                Configuration conf = getResources().getConfiguration();
                keyboardSet.replaceLayout(conf.orientation, primaryKeyMode, secondaryKeyMode);
            }
        }
        else
        {
			keyboardSet = new KeyboardPair(primaryKeyMode, secondaryKeyMode);
		}
	}
	/**
	 * close everything when user changes keyboard or app changes
	 */
	@Override
	public void onFinishInput()
	{
		super.onFinishInput();

		// Hides the strip and lets the keyboard view close whatever it still has open when input
		// on the field ends.
		setCandidatesViewShown(false);
		if (keyboardView != null)
        {
            keyboardView.closing();
        }
	}

	/**
	 * disable suggestions when the input view finishes
	 */
	@Override
	public void onFinishInputView(boolean finishingInput)
	{
		super.onFinishInputView(finishingInput);
		// Suggestions stay off until the next onStartInputView has read the new field's flags.
		suggestionsOn = false;
	}

	// Cleanup: remove the preference listener
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Null if onCreate did not reach registerPreferenceListener.
		if (prefsListener != null)
		{
            PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()).unregisterOnSharedPreferenceChangeListener(prefsListener);
        }
	}

	@Override
	public void onWindowShown()
	{
		super.onWindowShown();

		// Until the licence is accepted, showing the keyboard asks for it.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		// Checked every time the window is shown, so the prompt reappears until the licence flag
		// is stored; FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service
		// context.
		if (!sharedPreferences.getBoolean(getString(R.string.prefer_licence_acceptance), false))
		{
			Intent licence = new Intent(this, LicenceDialogWindow.class);
			licence.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(licence);
		}
    }
    
    @Override
    public void onWindowHidden()
	{
        super.onWindowHidden();
    }

	@Override
	public void onDisplayCompletions(CompletionInfo[] completions)
	{
        // Ignored unless completion mode is on. A null array clears the strip; otherwise the text
        // of each non-null entry is shown as an auto-complete suggestion.
        if (completionMode)
        {
			this.completions = completions;

            if (completions == null)
            {
                updateSuggestions(null, false);
            }
            else
			{
				List<String> stringList = new ArrayList<String>();

				for (int i = 0; i < completions.length; i++)
				{
                    CompletionInfo ci = completions[i];
                    
                    if (ci != null)
                    {
                        stringList.add(ci.getText().toString());
                    }
                }
                
                updateSuggestions(stringList, true);
            }
        }
	}

	// Grab input flags that drive suggestion behavior
	private void readInputTypeFlags(EditorInfo attribute)
	{
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        // Starts from the suggestions preference and then turns suggestions off for password and
        // email variations and for fields flagged no-suggestions. Example: TEXT with EMAIL_ADDRESS
        // matches a masked variation, so suggestions stay off. An auto-complete field also turns
        // them off and uses the editor's completions instead, but only in fullscreen.
        suggestionsOn = sharedPreferences.getBoolean(getString(R.string.prefer_suggestions_functionality), true);
        
        if (suggestionsOn)
		{
			inputTypeMask = attribute.inputType & InputType.TYPE_MASK_VARIATION;
            
			if ((inputTypeMask == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) || (inputTypeMask == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) || (inputTypeMask == InputType.TYPE_TEXT_VARIATION_PASSWORD) || (inputTypeMask == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) || (inputTypeMask == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS))
			{
                suggestionsOn = false;
            }
            
			if ((attribute.inputType & EditorInfo.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0)
			{
                suggestionsOn = false;

                completionMode = isFullscreenMode();
            }
            
			if ((attribute.inputType & EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0)
			{
                suggestionsOn = false;
            }
        }
        
		// Only sets the flag; onStartInputView clears it beforehand, so multi-line fields keep the
		// newline-character behaviour.
		if ((attribute.inputType & EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE) == 0)
		{
            enterSendsKey = true;
        }
	}

	// Push current composing text into the editor and reset composing state
	private void commitComposing(InputConnection ic)
	{
		// Does nothing when the buffer is empty. Committing with a new cursor position of 1 leaves
		// the cursor after the text, and the following refresh clears the strip because the buffer
		// is now empty.
		if (composing.length() > 0)
		{
            ic.commitText(composing, 1);
            composing.setLength(0);
            updateSuggestionsList();
        }
    }

	/**
	 * Replaces the composing region with the chosen word plus a space. It acts only while a word
	 * is being composed, so after the buffer has been cleared (for example by a cursor move) a tap
	 * commits nothing.
	 */
	private void commitSuggestion(InputConnection ic, String suggestion)
	{
		if (composing.length() > 0)
		{
            ic.commitText(suggestion + " ", 1);
            composing.setLength(0);
            updateSuggestionsList();
        }
    }

    public Context getAppContext()
    {
        return appContext;
	}

	/**
	 * Handles newline, delete and gear codes as onKey does; any other code is committed as one
	 * character after the composing word, without going through the suggestion logic or the shift
	 * state.
	 */
	public void handleKeyCode(int keyCodeAsChar)
    {
        if (keyCodeAsChar == NEW_LINE)
        {
            if (composing.length() > 0)
            {
                commitComposing(this.getCurrentInputConnection());
            }
            
            sendEnterKey();
        }
        else if (keyCodeAsChar == Keyboard.KEYCODE_DELETE)
        {
            handleBackspace();
        }
        else if (keyCodeAsChar == KEYCODE_GEAR)
        {
            openPreferences();
        }
        else
        {
            if (composing.length() > 0)
            {
                commitComposing(this.getCurrentInputConnection());
            }
            
            // The cast keeps the low 16 bits of the code, so only codes within the char range come
            // out as the intended character.
            this.getCurrentInputConnection().commitText(String.valueOf((char) keyCodeAsChar), 1);
            this.updateShiftFromCursor(this.getCurrentInputEditorInfo());
        }
	}

	/**
	 * Commits any composing word first so that the inserted text lands after it, then refreshes
	 * shift from the editor's caps mode at the new cursor.
	 */
	public void commitText(CharSequence text)
	{
		if (composing.length() > 0)
		{
			commitComposing(this.getCurrentInputConnection());
        }
        
        this.getCurrentInputConnection().commitText(text, 1);
        this.updateShiftFromCursor(this.getCurrentInputEditorInfo());
    }

	void setLocale(String language)
	{
		// Replaces the app context's configuration with one that holds only the new locale, so
		// resources loaded afterwards use that language; for example "pl" yields Locale("pl").
		Locale locale = new Locale(language);
		Configuration config = new Configuration();
		config.locale = locale;
		appContext.getResources().updateConfiguration(config, this.getResources().getDisplayMetrics());
    }

	protected void showToast(String message, int duration)
	{
        Toast.makeText(this.getBaseContext(), message, duration).show();
    }

	protected void showShortToast(String message)
	{
		Toast.makeText(this.getBaseContext(), message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * update suggestions in candidates view
     */
	public void updateSuggestions(List<String> suggestions, boolean autoComplete)
	{
        if (candidatesView != null)
        {
            candidatesView.setSuggestions(suggestions, autoComplete);
            
            // An empty list leaves the strip as it is, except in fullscreen. In both cases the
            // strip is shown only while suggestions are on, or editor completions are shown.
            if (suggestions == null || suggestions.isEmpty())
            {
				if (this.isFullscreenMode())
				{
                    setCandidatesViewShown(suggestionsOn);
				}
            }
            else
            {
                setCandidatesViewShown(suggestionsOn || completionMode);
            }
        }
	}

	/**
	 * Commits the composing word first so the deletion works on plain text. The count is clamped
	 * to the cursor index: n=5 with the cursor at 3 deletes 3 characters. Nothing happens at the
	 * start of the text or when the editor returns no extracted text.
	 */
	public void deleteBeforeCursor(int n)
	{
		InputConnection ic = this.getCurrentInputConnection();
		ExtractedText extractedText = ic.getExtractedText(new ExtractedTextRequest(), 0);
        
		if (extractedText != null)
		{
			int textIndexAtCursor = extractedText.selectionStart;
            
			if (textIndexAtCursor > 0)
			{
				if (composing != null && composing.length() > 0)
				{
					ic.commitText(composing, 1);
                    composing.setLength(0);
                }
                
				ic.deleteSurroundingText(n > textIndexAtCursor ? textIndexAtCursor : n, 0);
			}
		}
	}

	void saveCurrentLanguage(String language)
	{
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(getString(R.string.keyboard_current_language), language);
		editor.apply();
    }
    
    /**
     * Language of the default locale captured in onCreate; used as the automatic language choice.
     */
    public String getLanguageCode()
    {
        return languageCode;
    }
    
    private void openPreferences()
    {
        Intent prefs = new Intent(this, ImePreferences.class);
        prefs.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(prefs);
    }
    
    /**
     * In completion mode a valid index commits the editor's own CompletionInfo and clears the
     * strip. Otherwise, while a word is composed, the tapped entry is checked by text: the
     * add-word entry opens the add dialog with the composed word, the preparing placeholder is
     * ignored, and any other entry is committed with a trailing space.
     */
    public void pickSuggestion(int submittedWord)
    {
        String wordAsString;
        
        if (this.completionMode && this.completions != null && (submittedWord >= 0 && submittedWord < this.completions.length))
        {
            CompletionInfo ci = this.completions[submittedWord];
            this.getCurrentInputConnection().commitCompletion(ci);
            
            if (this.candidatesView != null)
            {
                this.candidatesView.clear();
            }
            
            this.updateShiftFromCursor(this.getCurrentInputEditorInfo());
        }
        else if (composing.length() > 0)
		{
            wordAsString = ((String) suggestions.get(submittedWord));
            
			if (wordAsString.contains(this.getString(R.string.add_new_word_message)))
			{
				this.launchAddWordDialog(this.composing.toString());
            }
			else if (!wordAsString.contains(this.getString(R.string.preparing_suggestions_message)))
			{
                this.commitSuggestion(this.getCurrentInputConnection(), wordAsString);
            }
        }
	}

	/**
	 * Empties the buffer before starting the dialog and passes the word as the "suggestion" extra;
	 * the activity needs FLAG_ACTIVITY_NEW_TASK because it is started from a service.
	 */
	public void launchAddWordDialog(String composingText)
	{
		this.composing.setLength(0);

		Intent dialog = new Intent(this, AddSuggestionDialogWindow.class);
		dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dialog.putExtra("suggestion", composingText);
		this.startActivity(dialog);
	}

	public void launchRemoveWordDialog(int submittedWord)
	{
		// Removal needs a finished suggestion list, so it is refused with a toast until the ready
		// flag is set.
		if (!suggestionsReady)
		{
			this.showShortToast("Wait for suggestions to be generated before removing words");
		}
		else
		{
			if (this.composing.length() > 0)
			{
				String wordAsString = ((String) suggestions.get(submittedWord));
                
				// The add-word entry and the preparing placeholder are not dictionary words, so
				// they never open the remove dialog.
				if (!wordAsString.contains(this.getString(R.string.add_new_word_message)) && !wordAsString.contains(this.getString(R.string.preparing_suggestions_message)))
				{
					this.composing.setLength(0);
                    
					Intent dialog = new Intent(this, RemoveSuggestionDialogWindow.class);
					dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					dialog.putExtra("suggestion", wordAsString);
                    this.startActivity(dialog);
                }
            }
        }
	}
    
    /**
     * add word to dictionary
     * @param word - word to be added
     */
	public void addWordToDictionary(String word)
	{
		// Nothing happens while no engine is loaded. A new word is added to the engine and to the
		// stored files, then committed through commitSuggestion; a word already known only
		// produces a toast.
		if (dictionary != null)
		{
			if (!dictionary.contains(word))
            {
				dictionary.addSuggestionWord(word);
				DictionaryFiles.addWord(this.appContext, word);
				this.commitSuggestion(this.getCurrentInputConnection(), word);
				this.showShortToast(this.getString(R.string.suggestion_added_message));
			}
			else
			{
				this.showShortToast(this.getString(R.string.suggestion_already_in_dictionary_message));
			}
		}
	}

    public boolean isSuggestionsOn()
    {
        return suggestionsOn;
    }

	public int getComposingLength()
	{
        return composing.length();
    }
    
    /**
     * Removes the word from the engine and, asynchronously, from the stored files for the current
     * language, then rebuilds the strip so that the word disappears from it.
     */
    public void removeWordFromDictionary(String word)
    {
		if (dictionary != null)
		{
            if (dictionary.contains(word))
            {
                dictionary.removeSuggestionWord(word, language);
                DictionaryFiles.removeWordAsync(this.appContext, word, language);
                this.showShortToast(this.getString(R.string.suggestion_removed_message));
                this.updateSuggestionsList();
            }
            else
			{
				this.showShortToast(this.getString(R.string.suggestion_not_exist_in_dictionary));
            }
        }
	}

	public int getCandidatesHeight()
	{
        // 0 while the strip has not been created.
        return candidatesView != null ? candidatesView.getHeight() : 0;
	}

	public int getCachedStatusBarHeight()
	{
		return statusBarHeight;
	}
    
    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the resource
     * id is 0, meaning the lookup failed.
     */
    private int getStatusBarHeight()
    {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        
        if (resourceId > 0)
        {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        
        return result;
	}

	public int getScreenHeight()
	{
        return screenSize != null ? screenSize.y : 0;
	}

	/**
	 * Example: a 1920-pixel screen, a 700-pixel keyboard, a 100-pixel strip and a 60-pixel status
	 * bar leave 1060. The keyboard height comes from the static LatinKeyboardView accessor.
	 */
	public int getAvailableHeight()
	{
        return this.getScreenHeight() - LatinKeyboardView.getLatinKeyboardView().getHeight() - this.getCandidatesHeight() - this.getCachedStatusBarHeight();
	}

	/**
	 * With the "auto" preference it stores the normalized system language without changing the
	 * locale; an explicit choice is stored and also applied as the locale.
	 */
	void loadLanguage()
	{
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        String userLanguagePrefValue = sharedPrefs.getString(getString(R.string.prefer_keyboard_user_language), "auto");
        SharedPreferences.Editor editor = sharedPrefs.edit();
        
        if (userLanguagePrefValue.equals("auto"))
        {
            editor.putString(this.getString(R.string.keyboard_current_language), LanguageUtils.normalizeLanguageCode(languageCode));
        }
        else
		{
            editor.putString(getString(R.string.keyboard_current_language), userLanguagePrefValue);
            this.setLocale(userLanguagePrefValue);
        }
        
        editor.apply();
    }
    
    public void showKeyboardView()
    {
        // The strip is shown here without checking the preferences; onStartInputView later sets
        // its visibility from suggestionsOn.
        this.setCandidatesViewShown(true);
		viewMode = PanelType.KEYBOARD;
        this.setInputView(keyboardView);
    }

	void refreshSuggestionPrefs()
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		// The preference is turned on and no engine exists, so loading starts.
		if (sharedPreferences.getBoolean(getString(R.string.prefer_suggestions_functionality), true) && dictionary == null)
		{
			this.startSuggestionLoading();
		}
        
        // The preference is turned off: an existing engine is dropped, and without one a running
        // loader is flagged to stop.
        if (!sharedPreferences.getBoolean(getString(R.string.prefer_suggestions_functionality), true))
		{
			if (dictionary != null)
			{
				dictionary = null;
				System.gc();
			}
			else
			{
				this.cancelSuggestionLoading();
			}
        }
        
        // Integer.valueOf throws NumberFormatException if the stored string is not a number.
        minSuggestionDepth = Integer.valueOf(sharedPreferences.getString(this.getString(R.string.prefer_suggestions_min_depth), "1"));
        setMaxSuggestions(sharedPreferences.getInt(getString(R.string.prefer_suggestions_candidates_amount), 10));
        
        // Outside PL, accents are always included in suggestions.
        if (language == KeyboardLanguage.PL)
        {
            suggestAccents = sharedPreferences.getBoolean(this.getString(R.string.prefer_suggestions_accents), true);
        }
        else
        {
            suggestAccents = true;
        }
    }

	void loadPreferredLanguage()
	{
		// Makes the saved current language match the user's choice, or the system language under
		// "auto", then applies it as the locale and maps it to a KeyboardLanguage. Example: choice
		// "pl" with "en" saved stores "pl", switches the locale to pl and sets language to PL.
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        String userLanguagePrefValue = sharedPrefs.getString(getString(R.string.prefer_keyboard_user_language), "auto");
        String currentLanguagePrefValue = sharedPrefs.getString(getString(R.string.keyboard_current_language), getString(R.string.default_keyboard_language));
        
		if (userLanguagePrefValue.equals("auto"))
        {
            if (!currentLanguagePrefValue.equals(languageCode))
            {
                this.saveCurrentLanguage(LanguageUtils.normalizeLanguageCode(languageCode));
            }
        }
        else if (!userLanguagePrefValue.equals(currentLanguagePrefValue))
        {
            this.saveCurrentLanguage(userLanguagePrefValue);
        }

        // Read back after saving; SharedPreferences.apply updates the in-memory values at once, so
        // this sees the value just written.
        String actualLanguage = sharedPrefs.getString(getString(R.string.keyboard_current_language), getString(R.string.default_keyboard_language));
        this.setLocale(actualLanguage);
        language = LanguageUtils.toLanguage(actualLanguage);
    }

	void releaseKeyboardSet()
	{
        // A later refreshKeyboardSet or ensureKeyboardSet then builds a new pair from the current
        // key modes.
        if (keyboardSet != null)
		{
			keyboardSet = null;
        }
    }

    /**
     * Set in onCreate before loadLanguage, which reads it.
     */
    String languageCode;

	// After the service starts, finish initialization
	@Override
	public void onCreate()
	{
		// The instance and appContext are set before migrateSettings, which uses appContext, and
		// the language before the dictionary files are prepared and the listener is registered.
		super.onCreate();
        languageCode = Locale.getDefault().getLanguage();
		instance = this;
        appContext = this.getBaseContext();
		this.migrateSettings();
		this.loadLanguage();
		DictionaryFiles.initDictionaryFiles(appContext);
		this.registerPreferenceListener();
	}

	/**
	 * The central dispatcher for codes from the keyboard view; every branch except gear, options
	 * and emoji changes either the editor text or the shown keyboard.
	 */
	@Override
	public void onKey(int primaryCode, int[] keyCodes)
	{
		ignoreSelectionUpdate = true;

		// Codes arriving while LatinKeyboardView does not report a pressed key are dropped.
		if (!LatinKeyboardView.getIsKeyPressed())
		{
			return;
        }
        
        Configuration conf = getResources().getConfiguration();
        
		// Separators end the composing word before being committed, and shift is then taken from
		// the editor's caps mode, for example after ". " in a sentence-capitalised field.
		if (KeyboardUtils.isSeparator(primaryCode))
		{
			if (composing.length() > 0)
			{
                commitComposing(this.getCurrentInputConnection());
            }
            
			this.getCurrentInputConnection().commitText(String.valueOf((char)primaryCode), 1);
			this.updateShiftFromCursor(this.getCurrentInputEditorInfo());
		}
		else if (primaryCode == NEW_LINE)
		{
			if (composing.length() > 0)
			{
                commitComposing(this.getCurrentInputConnection());
            }
            
            sendEnterKey();
        }
        else if (primaryCode == Keyboard.KEYCODE_DELETE)
        {
            handleBackspace();
        }
        else if (primaryCode == Keyboard.KEYCODE_SHIFT)
        {
            handleShift();
        }
        else if (primaryCode == Keyboard.KEYCODE_CANCEL)
        {
            commitAndClose();
        }
        else if (primaryCode == KEYCODE_GEAR)
        {
            openPreferences();
        }
        else if (primaryCode == KEYCODE_OPTIONS)
        {
            // long press on the close key opens the quick menu
            Intent quickMenu = new Intent(this, QuickMenu.class);
            quickMenu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(quickMenu);
        }
        else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && keyboardView != null)
		{
            //switch to 123 mode
			LatinKeyboardView.setDirectionsPerKey(5);
            Keyboard newKeyboard = keyboardSet.getSymbolsKeyboard(conf.orientation);
            newKeyboard.setShifted(false);
            keyboardView.setKeyboard(newKeyboard);
        }
        else if (primaryCode == KEYCODE_LETTERS_MODE && keyboardView != null)
        {
			// Returns to whichever letters keyboard was last in use: plain for LETTERS, accented
			// otherwise.
			if (letterMode == KeyboardMode.LETTERS)
			{
				//switch to ABC mode
				LatinKeyboardView.setDirectionsPerKey(5);
                keyboardView.setKeyboard(keyboardSet.getLettersKeyboard(conf.orientation));
				letterMode = KeyboardMode.LETTERS;
            }
			else
			{
				//switch to ABC accent mode
				LatinKeyboardView.setDirectionsPerKey(9);
                keyboardView.setKeyboard(keyboardSet.getAccentedKeyboard(conf.orientation));
				letterMode = KeyboardMode.LETTERS_ACC;
            }
        }
		else if (primaryCode == KEYCODE_ACCENT_MODE && keyboardView != null)
		{//toggle between ABC and ABC accent mode
            // Shift is read before the swap and reapplied afterwards, so toggling accents does not
            // lose the shifted state.
            boolean wasShifted = keyboardView.isShifted();
            if (letterMode == KeyboardMode.LETTERS)
			{
                //switch to ABC accent mode
				LatinKeyboardView.setDirectionsPerKey(9);
                keyboardView.setKeyboard(keyboardSet.getAccentedKeyboard(conf.orientation));
				letterMode = KeyboardMode.LETTERS_ACC;
            }
			else
			{
                //switch to ABC mode
				LatinKeyboardView.setDirectionsPerKey(5);
                keyboardView.setKeyboard(keyboardSet.getLettersKeyboard(conf.orientation));
				letterMode = KeyboardMode.LETTERS;
            }
            
            setShiftState(wasShifted);
        }
        else if (primaryCode == KEYCODE_REGULAR_MODE || primaryCode == KEYCODE_MULTI_KEY)
		{
            // The modes are synced before the toggle so both the old and the new layout choices
            // are recorded; letterMode is reset because the toggle always shows the plain letters
            // keyboard.
            syncKeyModes();
            
            toggleKeyboardMode();
			letterMode = KeyboardMode.LETTERS;
        }
        else if (primaryCode == KEYCODE_EMOJI)
        {
			showEmojiPanel();
		}
		else
		{
            // This fallback also runs for codes that are not letters, so the accented keyboard
            // closes after any such key unless keepAccents is set.
            handleCharacter(primaryCode);
			if (!keepAccents && keyboardView.getKeyboard() == keyboardSet.getAccentedKeyboard(conf.orientation))
			{
                keyboardView.setKeyboard(keyboardSet.getLettersKeyboard(conf.orientation));
                this.updateShiftFromCursor(this.getCurrentInputEditorInfo());
				LatinKeyboardView.setDirectionsPerKey(5);
				letterMode = KeyboardMode.LETTERS;
            }
        }
    }
    
    /**
     * Nothing happens in completion mode or with suggestions off. Without an engine only the
     * preparing placeholder is shown; a null result shows one placeholder, add-word once loading
     * is ready and preparing before that. Example: with a limit of 10, three results that do not
     * contain the typed word become four entries, the last being add-word. An empty or over-long
     * buffer clears the strip.
     */
    public void updateSuggestionsList()
    {
        if (!completionMode && suggestionsOn)
        {
			if (composing.length() > 0 && composing.length() <= maxWordLength)
			{
				if (dictionary != null)
				{
                    String word = composing.toString();
					suggestions = dictionary.getSuggestions(word, getMaxSuggestions(), minSuggestionDepth, suggestAccents, capsLocked, language);

                    if (suggestions == null)
					{
						suggestions = new ArrayList();

                        if (suggestionsReady)
                        {
                            suggestions.add(this.getString(R.string.add_new_word_message));
                        }
                        else
						{
							suggestions.add(this.getString(R.string.preparing_suggestions_message));
                        }
                        
						this.updateSuggestions(suggestions, true);
                    }
					else if (suggestions.size() < getMaxSuggestions() && !this.isCurrentWordKnown())
					{
						suggestions.add(this.getString(R.string.add_new_word_message));
                    }
                }
				else
				{
					suggestions = new ArrayList();
					suggestions.add(this.getString(R.string.preparing_suggestions_message));
                }
                
                this.updateSuggestions(suggestions, true);
            }
			else
			{
				this.updateSuggestions(null, false);
            }
        }
    }

	/**
	 * With accents on, the composed word is looked up as typed; with accents off, the form
	 * returned by DictionaryFiles.normalizeWord is looked up instead.
	 */
	private boolean isCurrentWordKnown()
	{
		return suggestAccents
				? suggestions.contains(composing.toString())
				: suggestions.contains(DictionaryFiles.normalizeWord(composing.toString()));
	}

	// Shift toggling plus delayed double-tap locking
	private void handleShift()
    {
        // On letters keyboards a tap while caps lock is on turns it off; otherwise the tap counts
        // toward a double tap. Trace from unshifted: the first tap shifts, a second tap within 800
        // ms turns on caps lock and stays shifted, and a third tap unlocks and unshifts. On the
        // symbols keyboards shift instead swaps between the plain and shifted symbol keyboards.
        if (keyboardView != null)
        {
            Configuration conf = getResources().getConfiguration();
            Keyboard currentKeyboard = keyboardView.getKeyboard();
            
            if (currentKeyboard == keyboardSet.getLettersKeyboard(conf.orientation)
                    || currentKeyboard == keyboardSet.getAccentedKeyboard(conf.orientation))
            {
                if (capsLocked)
                {
                    capsLocked = false;
                }
                else
                {
                    this.updateShiftDoubleTap();
                }
                
                boolean isShifted = false;
				if (capsLocked || !keyboardView.isShifted())
				{
                    isShifted = true;
                }
                
                setShiftState(isShifted);
                keyboardView.setShifted(isShifted);
            }
            else if (currentKeyboard == keyboardSet.getSymbolsKeyboard(conf.orientation))
            {
                currentKeyboard.setShifted(true);
                keyboardView.setKeyboard(keyboardSet.getShiftedSymbolsKeyboard(conf.orientation));
				keyboardSet.getShiftedSymbolsKeyboard(conf.orientation).setShifted(true);
            }
            else if (currentKeyboard == keyboardSet.getShiftedSymbolsKeyboard(conf.orientation))
            {
                currentKeyboard.setShifted(false);
                keyboardView.setKeyboard(keyboardSet.getSymbolsKeyboard(conf.orientation));
                keyboardSet.getSymbolsKeyboard(conf.orientation).setShifted(false);
            }
        }
	}

    // Backspace path for suggestions versus raw input
    private void handleBackspace()
    {
        // Example: "cat" becomes "ca" and is re-sent as composing text; a single composed letter
        // is replaced by an empty commit, which removes it from the editor; with nothing composed
        // a real DEL key event deletes the text before the cursor.
        int length = composing.length();
        
        if (length > 1)
        {
            composing.delete(length - 1, length);
            this.getCurrentInputConnection().setComposingText(composing, 1);
            this.updateSuggestionsList();
        }
        else if (length > 0)
        {
            composing.setLength(0);
            this.getCurrentInputConnection().commitText("", 0);
            this.updateSuggestionsList();
        }
        else
        {
            sendKeyCode(KeyEvent.KEYCODE_DEL);
        }
        
        this.updateShiftFromCursor(this.getCurrentInputEditorInfo());
    }

	private void commitAndClose()
	{
		// The composing word is committed before the window is hidden, so it stays in the editor.
		commitComposing(this.getCurrentInputConnection());
		requestHideSelf(0);
		keyboardView.closing();
    }
    
    // Character path for suggestion logic versus straight commit
    private void handleCharacter(int primaryCode)
    {
        // Letters are uppercased only while the input view is shown and the keyboard is shifted.
        // With suggestions on, a non-letter at the start of a word is committed directly.
        // Otherwise the word before the cursor is first re-extracted so typing continues it: for
        // example, with the cursor after "hel" and an empty buffer, 'p' makes "help". When the
        // word has reached the length limit, the character is appended and the whole word
        // committed.
        if (this.isInputViewShown())
        {
			if (keyboardView.isShifted())
			{
                // Character.toUpperCase(int) works on code points and returns the code unchanged
                // when it has no uppercase form.
                primaryCode = Character.toUpperCase(primaryCode);
            }
        }
        
		if (suggestionsOn)
		{
			if (composing.length() == 0 && !Character.isLetter(primaryCode))
			{
                this.getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
			}
			else
			{
                // Reconstruct the current word from the text before the cursor
                this.extractComposingWord();
                
                if (this.canExtendWord())
                {
                    composing.append((char) primaryCode);
                    this.getCurrentInputConnection().setComposingText(composing, 1);
                    this.updateShiftFromCursor(this.getCurrentInputEditorInfo());
                    this.updateSuggestionsList();
				}
				else if (composing.length() > 0)
				{
					// Force-commit current composing plus this extra char
					composing.append((char) primaryCode);
                    commitComposing(this.getCurrentInputConnection());
				}
				else
				{
					this.getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
                }
			}
        }
        else
        {
            this.getCurrentInputConnection().commitText(String.valueOf((char)primaryCode), 1);
        }
        
        this.updateShiftFromCursor(this.getCurrentInputEditorInfo());
    }

	@Override
	public void onPress(int primaryCode)
	{
	}

	@Override
	public void onRelease(int primaryCode)
	{
	}

	// Prepare keyboard state and suggestion UI when a text field is focused
	@Override
	public void onStartInputView(EditorInfo info, boolean restarting)
	{
		// The flags are cleared before the switch, so only text-class fields can turn suggestions
		// on through readInputTypeFlags. Number, date and phone fields open the symbols keyboard;
		// unknown classes open letters with suggestions left off. The suggestion preferences are
		// refreshed first so that loading can start before the first key.
		super.onStartInputView(info, restarting);

		showKeyboardView();
		this.refreshSuggestionPrefs();
		keepAccents = shouldKeepAccents();
		suggestionsOn = false;
        completionMode = false;
		enterSendsKey = false;
		completions = null;
		suggestions = null;
        
        Configuration conf = getResources().getConfiguration();
        Keyboard originalKeyboard = null;
        
		switch (info.inputType & InputType.TYPE_MASK_CLASS)
		{
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
            case InputType.TYPE_CLASS_PHONE:
                originalKeyboard = keyboardSet.getSymbolsKeyboard(conf.orientation);
                break;
            
            case InputType.TYPE_CLASS_TEXT:
				if (letterMode == KeyboardMode.LETTERS_ACC)
				{
					originalKeyboard = keyboardSet.getAccentedKeyboard(conf.orientation);
					LatinKeyboardView.setDirectionsPerKey(9);
                }
				else
				{
					originalKeyboard = keyboardSet.getLettersKeyboard(conf.orientation);
					LatinKeyboardView.setDirectionsPerKey(5);
                }
                
                this.readInputTypeFlags(info);
                this.updateShiftFromCursor(info);
                break;
            
            default:
                originalKeyboard = keyboardSet.getLettersKeyboard(conf.orientation);
		}
        
		if (keyboardView != null)
		{
            keyboardView.setKeyboard(originalKeyboard);
			keyboardView.closing();
			this.updateShiftFromCursor(info);
        }
        
        // The strip's visibility follows the flags just read for this field.
        this.setCandidatesViewShown(suggestionsOn);
        // Outside fullscreen the framework gives the strip's shown state to the area that holds
        // it only when that area's visibility is applied, so it is applied again here.
        this.setExtractViewShown(false);
        this.setExtractViewShown(true);
        // The buffer from the previous field is dropped and the strip refreshed before the word at
        // the new cursor is picked up, so editing existing text resumes its composition.
        composing.setLength(0);
        this.updateSuggestionsList();
        this.extractComposingWord();
	}

	// Keep shift state in sync when cursor moves
	private void updateShiftFromCursor(EditorInfo attr)
	{
        // Applies only on the letters and accented keyboards. A non-zero getCursorCapsMode means
        // the editor wants capitals at the cursor, such as at the start of a sentence; caps lock
        // forces shift on regardless.
        Configuration conf = getResources().getConfiguration();
        
		if (attr != null && keyboardView != null && (keyboardView.getKeyboard() == keyboardSet.getLettersKeyboard(conf.orientation)
				|| keyboardView.getKeyboard() == keyboardSet.getAccentedKeyboard(conf.orientation)))
        {
            int caps = this.getCurrentInputConnection().getCursorCapsMode(attr.inputType);
			setShiftState(capsLocked || caps != 0);
        }
	}

	@Override
	public void onText(CharSequence text)
	{
	}

	// React to cursor or selection changes that invalidate composing state
	@Override
	public synchronized void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart,
			int newSelEnd, int candidatesStart, int candidatesEnd)
	{

		// The update caused by the keyboard's own edit is skipped once. After that, a composing
		// word is dropped and finished as plain text when the cursor leaves the end of its region
		// and its start has moved. Example: "cat" composing with the region ending at 3 and a tap
		// at 10 gives 10 ≠ 3, so it is cleared. An empty selection then re-extracts the word at
		// the new cursor.
		if (ignoreSelectionUpdate || LatinKeyboardView.getIsKeyPressed())
		{
			ignoreSelectionUpdate = false;
			return;
        }
        
		if (composing.length() > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)
				&& newSelStart != oldSelStart)
		{
            composing.setLength(0);
            this.updateSuggestionsList();


			InputConnection ic = this.getCurrentInputConnection();
			if (ic != null)
			{
				ic.finishComposingText();
			}
		}
		if (newSelStart == newSelEnd)
		{
			this.extractComposingWord();
		}
	}
	
	// Extract existing word fragment before the cursor for re-composition
	public synchronized void extractComposingWord()
	{
		// Works only with suggestions on, an empty buffer and a field that is not web edit text.
		// Example: "hello wor" with the cursor at 9 has the letter 'r' at 8, so "wor" is composed
		// and the region set to 6..9. Only the selection start is used.
		if (!suggestionsOn || composing.length() > 0 || inputTypeMask == InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT)
		{
			return;
        }
        
		InputConnection ic = this.getCurrentInputConnection();

		if (ic != null)
		{
			ExtractedText text = ic.getExtractedText(new ExtractedTextRequest(), 0);
            
            if (text != null && text.selectionStart > 0 && text.text.length() > 0)
            {
				CharSequence selectedText = text.text;
                
				int index = text.selectionStart;

                if (Character.isLetter(selectedText.charAt(index - 1)))
                {
					String currentWord = extractWordAt(selectedText.toString(), index - 1);
                    int wordLength = currentWord.length();
                    
					if (wordLength <= SoftKeyboard.maxWordLength)
					{
                        composing.append(currentWord);
						this.updateSuggestionsList();
                        ic.setComposingRegion(index - wordLength, index);
                    }
                }
            }
        }
    }

	// Collect letters backward from textIndex until a non-letter is reached
	private String extractWordAt(String fullText, int textIndex)
	{
        // Walks backward from the index while characters are letters and reverses what it
        // collected; "ab cd" at index 4 gives "cd". An index past the end of the text returns an
        // empty string.
        StringBuilder word = new StringBuilder();
        
		if (textIndex < fullText.length())
		{
			while (textIndex >= 0)
			{
                char c = fullText.charAt(textIndex);
                
				if (Character.isLetter(c))
				{
                    word.append(c);
                    textIndex--;
                }
				else
				{
                    break;
                }
            }
        }
        
		return word.reverse().toString();
    }

	// Check whether the word before the cursor is still shorter than the maximum word length
	public boolean canExtendWord()
	{
		// Returns true unless suggestions are on and the run of letters ending just before the
		// cursor is at least maxWordLength long. The editor text already contains the composing
		// text, so the buffer counts toward that length.
		boolean returnValue = true;
        
		if (suggestionsOn)
		{
			InputConnection ic = this.getCurrentInputConnection();
			ExtractedText text = ic.getExtractedText(new ExtractedTextRequest(), 0);
            
            if (text != null && text.selectionStart > 0 && text.text.length() > 0)
            {
				CharSequence selectedText = text.text;
                
				int index = text.selectionStart;

                if (Character.isLetter(selectedText.charAt(index - 1)))
                {
					String currentWord = extractWordAt(selectedText.toString(), index - 1);
                    int wordLength = currentWord.length();
                    
					if (wordLength >= SoftKeyboard.maxWordLength)
					{
                        returnValue = false;
                    }
                }
            }
        }
        
		return returnValue;
    }

	// Alternate between multi-letter and regular layouts for the active panes
	public void toggleKeyboardMode()
	{
        // Flips the current orientation's layout between regular and multi-key, shows its letters
        // keyboard with the earlier shift state, then records the new modes so that a rebuilt pair
        // keeps them.
        Configuration conf = getResources().getConfiguration();
        boolean wasShifted = keyboardView.isShifted();
        
        if (keyboardSet.getLayout(conf.orientation).getKeyboardMode() == KeyType.REGULAR)
        {
			keyboardSet.setMultiKeyMode(conf.orientation);
			LatinKeyboardView.setDirectionsPerKey(5);
		}
		else
		{
			keyboardSet.setRegularMode(conf.orientation);
			LatinKeyboardView.setDirectionsPerKey(5);
        }
        
		keyboardView.setKeyboard(keyboardSet.keyboardFor(KeyboardMode.LETTERS, conf.orientation));
		setShiftState(wasShifted);
        syncKeyModes();
    }

	public void openSettings()
	{
		Intent intent = new Intent(this, ImePreferences.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
    }
    
    @Override public void swipeRight()
    {
    }
    
    @Override public void swipeLeft()
    {
    }
    
    @Override public void swipeDown()
    {
    }
    
    @Override public void swipeUp()
    {
    }

	private void sendEnterKey()
	{
		// Single-line fields get an ENTER key event pair; multi-line fields get a newline
		// character committed as text.
		if (enterSendsKey)
		{
			sendKeyCode(KeyEvent.KEYCODE_ENTER);
			return;
        }
        
		this.getCurrentInputConnection().commitText(String.valueOf(NEW_LINE), 1);
	}

	// Key event emulation for delete and enter
	private void sendKeyCode(int keyCode)
	{
		// Sends a down event and then an up event, so the editor sees one complete key press.
		this.getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		this.getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

    // Central place to toggle shift state and icons
    private void setShiftState(boolean isShifted)
    {
        // Acts only when the state changes; the current keyboard must be an IconKeyboard, since
        // the cast would throw otherwise. Icons are switched before the view's shift flag is set.
        if (keyboardView.isShifted() != isShifted)
        {
			if (isShifted)
			{
                ((IconKeyboard)keyboardView.getKeyboard()).applyPressedIcons();
			}
            else
			{
                ((IconKeyboard)keyboardView.getKeyboard()).applyNormalIcons();
			}
			
            keyboardView.setShifted(isShifted);
        }
    }

	/**
	 * Copies the key modes from the current layouts; a missing layout leaves its mode unchanged.
	 */
	final void syncKeyModes()
	{
		if (keyboardSet != null)
        {
            BaseLayout primaryLayout = keyboardSet.getPrimaryLayout();
            BaseLayout secondaryLayout = keyboardSet.getSecondaryLayout();
            
			if (primaryLayout != null)
			{
                this.primaryKeyMode = primaryLayout.getKeyboardMode();
            }
            
			if (secondaryLayout != null)
			{
                this.secondaryKeyMode = secondaryLayout.getKeyboardMode();
            }
        }
	}

	/**
	 * Used both as the key code compared in onKey and handleKeyCode, where it is 10, and as the
	 * committed newline text.
	 */
	private static final char NEW_LINE = '\n';

	// Custom key codes used by the keyboard layouts
	public static final int KEYCODE_LETTERS_MODE = -22;
	/**
	 * All custom codes are negative and outside the -1 to -6 range of the built-in Keyboard codes,
	 * so they cannot collide with character codes or with shift, mode change, cancel and delete.
	 */
	public static final int KEYCODE_OPTIONS = -100;
	public static final int KEYCODE_ACCENT_MODE = -101;
	public static final int KEYCODE_REGULAR_MODE = -102;
	public static final int KEYCODE_GEAR = -103;
	public static final int KEYCODE_MULTI_KEY = -104;
	public static final int KEYCODE_EMOJI = -105;
}
