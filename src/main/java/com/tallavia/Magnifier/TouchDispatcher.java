package com.tallavia.Magnifier;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Dispatches touch events to the appropriate gesture detector based on multi-touch count.
 * When two or more fingers are placed on the screen the event is forwarded to the
 * {@link ScaleGestureDetector} for pinch handling, and to the {@link GestureDetector} so that it
 * drops the pending tap. Single-finger touches go to the {@link GestureDetector}.
 */
public final class TouchDispatcher implements View.OnTouchListener {
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;

    public TouchDispatcher(ScaleGestureDetector scaleDetector, GestureDetector gestureDetector) {
        this.scaleDetector = scaleDetector;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motion) {
        // Two or more pointers also reach the gesture detector, whose second-pointer handling
        // cancels the tap and long press, so a pinch never reaches the tap handler.
        if (motion.getPointerCount() >= 2) {
            gestureDetector.onTouchEvent(motion);
            return scaleDetector.onTouchEvent(motion);
        }
        // Single-pointer events go to the gesture detector for taps and flings.
        return gestureDetector.onTouchEvent(motion);
    }
}
