/*
 * Watches vertical drags on AlbumActivity's scroll area and slides the headers when the drag
 * direction disagrees with whether the second holder is shown. lastY holds the previous move's Y,
 * with 0 meaning no gesture is under way. scrolling records that a decision was already made for
 * the current run of moves.
 */
package com.calsavan.tuproject.activities;

import android.view.MotionEvent;
import android.view.View;

import com.calsavan.tuproject.utils.Logger;

class AlbumScrollTouchListener implements View.OnTouchListener {
    private float lastY;
    final AlbumActivity activity;
    boolean scrolling;

    AlbumScrollTouchListener(final AlbumActivity activity) {
        this.activity = activity;
        scrolling = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean b = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                lastY = 0;
                Logger.log("tuproject", "+++++ACTION_UP");
                break;
            case MotionEvent.ACTION_MOVE:
                final boolean secondShown = activity.secondHolderShown;
                boolean firstEvent = false;
                // The first move after a reset only records its Y and makes no decision.
                if (lastY == 0) {
                    lastY = event.getY();
                    firstEvent = true;
                    scrolling = false;
                }
                final float currentY = event.getY();
                // Example: lastY 100 and currentY 106 differ by 6, which is above 4, so up is
                // true; a move to 103 or to any lower Y gives false.
                final boolean up = (currentY - lastY) > 4;
                Logger.log("tuproject", "+++++" + currentY + "    " + lastY + "   " + up);
                lastY = currentY;
                if (!scrolling && !firstEvent) {
                    Logger.log("tuproject", "+++++change");
                    if (up) {
                        if (!secondShown) {
                            activity.slideHeaders(false);
                            // Resetting lastY makes the next move start afresh, which also clears
                            // scrolling.
                            lastY = 0;
                        }
                    } else {
                        if (secondShown) {
                            activity.slideHeaders(true);
                            lastY = 0;
                        }
                    }
                    scrolling = true;
                }
                break;
            default:
                break;
        }

        // Always false, so the touch is not consumed and the view still handles it.
        return b;
    }
}
