/*
 * Callbacks a gesture detector calls with drag deltas, a fling's start point and velocities, and a
 * pinch scale factor around its focus point.
 */
package net.galtenex.yanbaba.opto.gestures;

/**
 * 单点、多点手势识别接口
 */
public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
