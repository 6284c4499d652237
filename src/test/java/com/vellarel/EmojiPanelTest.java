/*
 * Robolectric tests of the emoji panel, each starting from a keyboard that has typed "ab" and then
 * opened the panel with key -105. They check that the panel's grid takes the keyboard view's
 * place, that cells come from the emoji asset lists, that tabs switch lists, and that the panel's
 * keys type, delete, open settings and bring the keyboard back.
 */
package com.vellarel;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.vellarel.preferences.ImePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The emoji panel (K14). */
@RunWith(RobolectricTestRunner.class)
public class EmojiPanelTest {

    /**
     * Asset names paired by index with TABS: tab i is expected to show, as its first cell, the
     * first line of LISTS[i].
     */
    static final String[] LISTS = {"emoji_1_smiles", "emoji_2_animals", "emoji_3_plants", "emoji_4_transport",
            "emoji_5_travel", "emoji_6_food", "emoji_7_body_clothes", "emoji_8_game", "emoji_9_media",
            "emoji_10_office", "emoji_11_tools", "emoji_12_weather"};
    static final int[] TABS = {R.id.emoji1TabTextView, R.id.emoji2TabTextView, R.id.emoji3TabTextView,
            R.id.emoji4TabTextView, R.id.emoji5TabTextView, R.id.emoji6TabTextView, R.id.emoji7TabTextView,
            R.id.emoji8TabTextView, R.id.emoji9TabTextView, R.id.emoji10TabTextView, R.id.emoji11TabTextView,
            R.id.emoji12TabTextView};

    final Context context = RuntimeEnvironment.getApplication();
    KeyboardHost host;

    /**
     * Accepting the licence first keeps the keyboard from starting the licence dialog, and "ab" is
     * typed before the panel opens so later checks can see where the emoji lands.
     */
    @Before
    public void openPanel() throws Exception {
        KeyboardHost.acceptLicence();
        host = new KeyboardHost(InputType.TYPE_CLASS_TEXT);
        host.type("ab");
        host.tap(-105);
    }

    /**
     * Panel views live in the input method window, not in the activity holding the text field, so
     * they are looked up from that window's decor view.
     */
    private View find(int id) {
        return host.service.getWindow().getWindow().getDecorView().findViewById(id);
    }

    private String firstLine(String list) throws Exception {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(list)))) {
            return reader.readLine();
        }
    }

    /**
     * Builds a fresh cell view, with no view to recycle, and reads its text; the cast holds only
     * while cells are TextViews.
     */
    private static String item(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid)).getText().toString();
    }

    @Test
    public void emojiKeyOpensThePanelAndATappedEmojiIsTyped() throws Exception {
        GridView grid = (GridView) find(R.id.emojiContainerContentGridView);
        assertTrue(grid.isAttachedToWindow());
        assertFalse(host.service.keyboardView.isAttachedToWindow());
        assertFalse(host.service.candidatesView.isShown());
        // The grid is a third of the screen height by integer division, so an 800 px screen gives
        // 266.
        assertEquals(context.getResources().getDisplayMetrics().heightPixels / 3, grid.getLayoutParams().height);
        assertEquals(firstLine("emoji_1_smiles"), item(grid, 0));

        // Taps the cell at position 1; the text must then be "ab" followed by that cell, with
        // nothing left composing.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        assertEquals("ab" + item(grid, 1), host.text());
        assertEquals(0, host.service.getComposingLength());
    }

    /**
     * Under xhdpi the cell's text size is compared in pixels with the dimension's pixel value,
     * allowing 0.5 px for rounding.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void emojiCellsTakeTheSizeOfTheirDimension() throws Exception {
        GridView grid = (GridView) find(R.id.emojiContainerContentGridView);
        assertEquals(context.getResources().getDimension(R.dimen.emoji_icons_font),
                ((TextView) grid.getAdapter().getView(0, null, grid)).getTextSize(), 0.5f);
    }

    @Test
    public void eachTabShowsItsOwnList() throws Exception {
        GridView grid = (GridView) find(R.id.emojiContainerContentGridView);
        // Tabs are clicked from last to first so the first tab, which shows when the panel opens,
        // is checked only after another tab has replaced it.
        for (int i = TABS.length - 1; i >= 0; i--) {
            find(TABS[i]).performClick();
            assertEquals(LISTS[i], firstLine(LISTS[i]), item(grid, 0));
        }
    }

    @Test
    public void panelKeysActAsTheKeyboardsAndTheKeyboardKeyBringsItBack() throws Exception {
        // Space and delete act on the field as keyboard keys do; idle runs what a click posts to
        // the main looper before the text is read.
        find(R.id.emojiSpaceKeyImageView).performClick();
        assertEquals("ab ", host.text());
        find(R.id.emojiDeleteKeyImageView).performClick();
        KeyboardHost.idle();
        assertEquals("ab", host.text());
        find(R.id.emojiEnterKeyImageView).performClick();
        KeyboardHost.idle();
        assertEquals("ab", host.text());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        find(R.id.emojiSettingsKeyImageView).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImePreferences.class.getName(), settings.getComponent().getClassName());

        // The grid is kept so that, after switching to the keyboard and back, the check shows the
        // panel reuses the same view.
        View grid = find(R.id.emojiContainerContentGridView);
        find(R.id.emojiSwitchToKeyboardKeyImageView).performClick();
        KeyboardHost.idle();
        assertTrue(host.service.keyboardView.isAttachedToWindow());
        host.tap('a');
        assertEquals("aba", host.text());

        host.tap(-105);
        assertSame(grid, find(R.id.emojiContainerContentGridView));
        assertTrue(grid.isAttachedToWindow());
    }
}
