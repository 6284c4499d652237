/*
 * Draws a horizontal strip of suggestion words, lets the user tap or slide up to pick one, and
 * scrolls the strip when it is wider than the view. One loop in onDraw serves two purposes: with a
 * real canvas it paints, and with a null canvas it only recomputes word offsets, widths and
 * contentWidth. It also sets selectedIndex from the pressed x. onTouchEvent and
 * CandidateGestureListener share selectedIndex, scrolling, scrollTarget and contentWidth. Picks
 * and removals go back to the SoftKeyboard set by setService, which must be called before any
 * touch that selects a word.
 */
package com.vellarel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CandidatesView extends View {


    /**
     * Shared empty list that clear() points words at; setSuggestions replaces it with a fresh copy
     * whenever suggestions is non-null.
     */
    private static final List EMPTY_LIST = new ArrayList();

    SoftKeyboard keyboard;
    private List words;
    private int verticalPadding;
    private Drawable highlight;

    /**
     * Index of the word under the current press, or -1 for none. onDraw sets it, and onTouchEvent
     * and the long-press handler consume it and reset it.
     */
    int selectedIndex;
    /**
     * Summed width of all words, padding included, as of the last onDraw pass. It bounds
     * horizontal scrolling.
     */
    int contentWidth;
    private boolean recommendedFirst;
    /**
     * Scroll x that onDraw moves toward, in 20 px steps, through animateScroll.
     */
    int scrollTarget;

    private Paint paint;
    private Rect backgroundPadding;
    /**
     * Touch x in view coordinates, or -1 when nothing is pressed. lastX holds the x of the
     * previous unconsumed touch event.
     */
    private int pressedX = -1;
    private int lastX = pressedX;
    boolean scrolling;
    /**
     * Sized for 32 suggestions: onDraw writes entry i for each suggestion i.
     */
    private int[] wordWidths = new int[32];
    private int[] wordOffsets = new int[32];
    private int wordPadding = 10;
    Rect measurePadding = new Rect();

    private Context ctx;

    private int normalColor;
    private int recommendedColor;
    private int otherColor;

    private GestureDetector gestureDetector;

    public CandidatesView(Context context) {
        super(context);
        ctx = context;
        highlight = context.getResources().getDrawable(android.R.drawable.list_selector_background);
        highlight.setState(new int[] { android.R.attr.state_enabled,
                android.R.attr.state_focused, android.R.attr.state_window_focused,
                android.R.attr.state_pressed });
        Resources r = context.getResources();
        wordPadding = r.getDimensionPixelSize(R.dimen.candidates_word_padding);

        setBackgroundColor(r.getColor(R.color.candidate_background));

        normalColor = r.getColor(R.color.candidate_normal);
        recommendedColor = r.getColor(R.color.candidate_recommended);
        otherColor = r.getColor(R.color.candidate_other);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Height budget for text plus padding comes from preferences. It defaults to the font
        // height dimension plus the vertical padding dimension.
        int totalHeight = prefs.getInt(context.getString(R.string.prefer_suggestions_candidates_dimens_total_height), (int) (getResources().getDimension(R.dimen.candidate_font_height)
                                                                                 + getResources().getDimensionPixelSize(R.dimen.candidate_vertical_padding)));
        int textHeightPercent = prefs.getInt(context.getString(R.string.prefer_suggestions_candidates_dimens_font_size), getResources()
                .getInteger(R.integer.candidate_font_height_percent));
        final int percentReduction = getResources().getDimensionPixelSize(
                R.dimen.candidate_font_height_percent_reduction);
        // The budget is split by percentage. With totalHeight 100 and 75 percent, the padding is
        // 25 and the text is 75. percentReduction is then added to the padding and taken from the
        // text size, so their sum stays 100.
        int verPadding = (int) ((1f - (textHeightPercent / 100f)) * totalHeight);
        verticalPadding = verPadding + percentReduction;

        paint = new Paint();
        paint.setColor(normalColor);
        paint.setAntiAlias(true);
        int textHeight = (int) (totalHeight * (textHeightPercent / 100f));
        paint.setTextSize(textHeight - percentReduction);
        paint.setStrokeWidth(0);
        // Touch events reach this detector before onTouchEvent's own handling.
        gestureDetector = new GestureDetector(new CandidateGestureListener(this));
        setHorizontalFadingEdgeEnabled(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * A connection back to the service to communicate with the text field
     * 
     * @param listener the keyboard service
     */
    public void setService(SoftKeyboard listener) {
        keyboard = listener;
    }

    @Override
    public int computeHorizontalScrollRange() {
        return contentWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever width the parent allows, with 50 px as the hint. Height is the text size
        // plus vertical padding plus the highlight drawable's padding.
        int measuredWidth = resolveSize(50, widthMeasureSpec);

        highlight.getPadding(measurePadding);
        int desiredHeight = ((int) paint.getTextSize()) + verticalPadding + measurePadding.top + measurePadding.bottom;

        // Maximum possible width and desired height
        setMeasuredDimension(measuredWidth, resolveSize(desiredHeight, heightMeasureSpec));
    }

    /**
     * Copies the suggestions, resets the scroll to the start, then calls onDraw(null) so that
     * offsets, widths and contentWidth are current before any real draw. A null list leaves the
     * empty list set by clear().
     */
    @SuppressLint("WrongCall")
    public void setSuggestions(List suggestions, boolean recommendedFirst) {
        clear();
        if (suggestions != null) {
            words = new ArrayList(suggestions);
        }
        this.recommendedFirst = recommendedFirst;
        scrollTo(0, 0);
        scrollTarget = 0;
        // Compute the total width
        onDraw(null);
        invalidate();
        requestLayout();
    }

    /**
     * Clears all suggestions and the current selection.
     */
    public void clear() {
        words = EMPTY_LIST;
        pressedX = -1;
        selectedIndex = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            super.onDraw(canvas);
        }
        // Reset before the null check, so a view with no words reports zero width. words is null
        // only before the first clear or setSuggestions.
        contentWidth = 0;
        if (words == null) {
            return;
        }
        // Background padding is read once and cached for later draws.
        if (backgroundPadding == null) {
            backgroundPadding = new Rect(0, 0, 0, 0);
            if (getBackground() != null) {
                getBackground().getPadding(backgroundPadding);
            }
        }

        int x = 0;
        final int count = words.size();
        final int height = getHeight();
        final Rect bgPadding = backgroundPadding;
        final Paint paint = this.paint;
        final int touchX = pressedX;
        final int scrollX = getScrollX();
        final boolean scrolled = scrolling;
        final boolean recommendedFirst = this.recommendedFirst;
        // Baseline that centres the text vertically. ascent is negative, so with height 60, text
        // size 40 and ascent -37, textY = 10 + 37 = 47.
        final int textY = (int) ((height - this.paint.getTextSize()) / 2.0f - this.paint.ascent());
        for (int i = 0; i < count; i++) {
            String suggestion = (String) words.get(i);
            float textWidth = paint.measureText(suggestion);
            final int wordWidth = (int) textWidth + wordPadding * 2;

            wordOffsets[i] = x;
            wordWidths[i] = wordWidth;

            paint.setColor(normalColor);
            // Hit test in content coordinates. A touch at 30 with scroll 100 gives 130, which
            // selects a word spanning 120 to 169. No highlight or selection happens while a scroll
            // is under way.
            if (touchX + scrollX >= x && touchX + scrollX < x + wordWidth && !scrolled) {
                if (canvas != null) {
                    canvas.translate(x, 0);
                    highlight.setBounds(0, bgPadding.top, wordWidth, height);
                    highlight.draw(canvas);
                    canvas.translate(-x, 0);
                }
                selectedIndex = i;
            }

            if (canvas != null) {
                // The recommended word is index 0 when recommendedFirst is set and index 1
                // otherwise; it is drawn bold in recommendedColor. Index 0, when not recommended,
                // keeps normalColor, and all later words use otherColor.
                if ((i == 1 && !recommendedFirst) || (i == 0 && recommendedFirst)) {
                    paint.setFakeBoldText(true);
                    paint.setColor(recommendedColor);
                } else if (i != 0) {
                    paint.setColor(otherColor);
                }

                canvas.drawText(suggestion, x + wordPadding, textY, paint);

                // Divider at the word's right edge, offset half a pixel. It runs from the keyboard
                // top padding plus the background top down to the bottom.
                paint.setColor(otherColor);
                float paddingTop = bgPadding.top;
                final int dividerHeight = ctx.getResources().getDimensionPixelSize(
                        R.dimen.keyboard_top_padding);
                canvas.drawLine(x + 0.5f + wordWidth, dividerHeight + paddingTop, x + 0.5f
                                + wordWidth, height, paint);

                // Reset so the bold style does not carry over to the next word.
                paint.setFakeBoldText(false);
            }
            x += wordWidth;
        }
        contentWidth = x;
        // Each draw that finds the scroll off target calls animateScroll, which invalidates. That
        // causes another draw, so the loop runs until the target is reached.
        if (scrollTarget != getScrollX()) {
            animateScroll();
        }
    }

    /**
     * Moves 20 px per frame toward scrollTarget and snaps onto it at the end. From 0 toward 50,
     * the steps are 20, 40, then 50, and reaching the target triggers requestLayout.
     */
    private void animateScroll() {
        int currentX = getScrollX();
        if (scrollTarget > currentX) {
            currentX += 20;
            if (currentX >= scrollTarget) {
                currentX = scrollTarget;
                requestLayout();
            }
        } else {
            currentX -= 20;
            if (currentX <= scrollTarget) {
                currentX = scrollTarget;
                requestLayout();
            }
        }
        scrollTo(currentX, getScrollY());
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Events the detector consumes, such as scroll moves, return here without updating
        // pressedX or lastX.
        if (gestureDetector.onTouchEvent(me)) {
            return true;
        }
        int action = me.getAction();
        int x = (int) me.getX();
        int y = (int) me.getY();
        // Every other event records its x, and the next draw hit-tests it to set selectedIndex.
        pressedX = x;

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            scrolling = false;
            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            // moving above the view picks the selected suggestion
            if (y <= 0 && selectedIndex >= 0) {
                keyboard.pickSuggestion(selectedIndex);
                selectedIndex = -1;
            }

            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            // We only want to pick a suggestion if there was not a scrolling before
            if (!scrolling || Math.abs(lastX - pressedX) < 10) {
                if (selectedIndex >= 0) {
                    keyboard.pickSuggestion(selectedIndex);
                }
            }

            // The release always clears the selection and press, whether or not a word was picked.
            selectedIndex = -1;
            clearPressed();
            requestLayout();
            break;
        }
        lastX = x;
        return true;
    }

    private void clearPressed() {
        pressedX = -1;
        invalidate();
    }

    /**
     * Neither setter invalidates the view. The new values apply at the next draw or measure.
     */
    public void setCandidateFontHeight(int h) {
        paint.setTextSize(h);
    }

    public void setVerticalPadding(int p) {
        verticalPadding = p;
    }

}
