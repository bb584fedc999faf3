/*
 * Feeds every touch event to a GestureDetector whose listener turns a fling into a swipe when it
 * is mostly horizontal and fast and long enough. It then calls onSwipeLeft or onSwipeRight, which
 * have empty bodies here, so a swipe does something only through an override of them.
 */
package com.fennodex.deutsch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a horizontal fling on the view into onSwipeLeft or onSwipeRight.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Distance in pixels and velocity in pixels per second, as GestureDetector reports them.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector's result is returned, so the touch counts as handled whenever the detector
        // consumes it.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        // The detector only sees the rest of the gesture when the down event is taken.
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            // Example: a fling from x 500 to x 100 with 20 pixels of vertical drift gives diffX
            // -400, which beats both diffY and the threshold, so with enough speed onSwipeLeft
            // runs.
            if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_THRESHOLD
                    && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffX > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                return true;
            }
            // A fling that is too short, too slow or mostly vertical is left unconsumed.
            return false;
        }
    }
}
