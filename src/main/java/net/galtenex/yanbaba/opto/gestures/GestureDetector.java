/*
 * Contract for a touch gesture detector: it is fed MotionEvents, reports whether a pinch-scale is
 * in progress, and passes results to one OnGestureListener.
 */
package net.galtenex.yanbaba.opto.gestures;

import android.view.MotionEvent;

/**
 * Gesture接口，
 */
public interface GestureDetector {

    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
