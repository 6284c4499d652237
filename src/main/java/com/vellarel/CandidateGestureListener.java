/*
 * Turns gestures on the candidate strip into actions on its CandidatesView. A long press opens the
 * remove-word dialog for the selected index, and a scroll pans the strip and flags it as
 * scrolling.
 */
package com.vellarel;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CandidateGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CandidatesView view;

    CandidateGestureListener(CandidatesView v) {
        super();
        this.view = v;
    }

    @Override
    public void onLongPress(MotionEvent me) {
        view.keyboard.launchRemoveWordDialog(view.selectedIndex);
        view.selectedIndex = -1;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        view.scrolling = true;
        int sx = view.getScrollX();
        sx += distanceX;
        if (sx < 0) {
            sx = 0;
        }
        // When the step would push the right edge past the content width, the step is reverted
        // rather than clamped to the end.
        if (sx + view.getWidth() > view.contentWidth) {
            sx -= distanceX;
        }
        view.scrollTarget = sx;
        view.scrollTo(sx, view.getScrollY());
        view.invalidate();
        return true;
    }
}
