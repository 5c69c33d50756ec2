/*
 * Shared base for pull progress drawings: it holds a clamped progress value and a spinning angle
 * that subclasses read in onDraw. startAnimate posts a Runnable that advances the angle, redraws
 * and reposts itself about every 16 ms. stopAnimate and detaching from the window both remove it.
 */
package net.galtenex.yanbaba.opto.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拉动头部/尾部进度视图的共同部分：setProgress(0-1) 随拉动距离画出，startAnimate() 后每帧转动 angle，子类在 onDraw 中画出
 */
abstract class AnimatedProgressView extends View {

    private static final long FRAME_DELAY = 16;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF rect = new RectF();
    protected float progress;
    protected float angle;
    /**
     * Stops the frame Runnable being posted twice, which would make the angle advance twice as
     * fast.
     */
    protected boolean animating;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Wraps at 360, keeping the angle within 0 to 350; one turn takes 36 frames, about 0.6
            // s.
            angle = (angle + 10) % 360;
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    AnimatedProgressView(Context context) {
        super(context);
    }

    AnimatedProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param progress 0 不显示，1 为完全画出
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    public void startAnimate() {
        if (!animating) {
            animating = true;
            post(frame);
        }
    }

    public void stopAnimate() {
        animating = false;
        removeCallbacks(frame);
        angle = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        animating = false;
        super.onDetachedFromWindow();
    }
}
