/*
 * Draws an eye from the progress and angle held by AnimatedProgressView: the lids and pupil grow
 * with progress, and a spinning arc appears while animating. Nothing is drawn while progress is 0
 * or the view has no size.
 */
package net.galtenex.yanbaba.opto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 下拉刷新头部的"眼睛"：setProgress(0-1) 随下拉距离睁开眼睛，刷新时 startAnimate() 让眼珠周围的弧线转动
 */
public class EyeView extends AnimatedProgressView {

    public EyeView(Context context) {
        super(context);
    }

    public EyeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 刷新开始时眼睛完全睁开
     */
    @Override
    public void startAnimate() {
        if (!animating) {
            // Only when not already spinning, so repeated calls leave progress alone.
            progress = 1;
        }
        super.startAnimate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0 || progress <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For a 160 x 100 view: size 100, stroke 6.25, radius 43.75, and lids inside a box 87.5
        // wide and 52.5 tall.
        float stroke = size / 16f;
        float r = size / 2f - stroke;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        // 上下眼睑：两段弧线从两个眼角向中间画出，progress 决定画出的长度
        rect.set(cx - r, cy - r * 0.6f, cx + r, cy + r * 0.6f);
        // Starting at 180 and at 0 degrees, each lid sweeps clockwise by up to 180 degrees; at
        // progress 0.5 each covers 90.
        canvas.drawArc(rect, 180, 180 * progress, false, paint);
        canvas.drawArc(rect, 0, 180 * progress, false, paint);
        // 眼珠
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, r * 0.3f * progress, paint);
        if (animating) {
            paint.setStyle(Paint.Style.STROKE);
            rect.set(cx - r * 0.45f, cy - r * 0.45f, cx + r * 0.45f, cy + r * 0.45f);
            // A quarter arc inside the lids at the current angle, turning as the frame Runnable
            // advances it.
            canvas.drawArc(rect, angle, 90, false, paint);
        }
    }
}
