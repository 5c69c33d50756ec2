/*
 * Draws a gray ring centred in the view on top of AnimatedProgressView's drawing, using that
 * class's paint, rect, progress, angle and animating fields. While animating it draws a fixed 270°
 * arc starting at angle; otherwise an arc grows clockwise from the top with progress.
 */
package net.galtenex.yanbaba.opto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 上拉加载尾部的圆形进度：setProgress(0-1) 随上拉距离画出圆环，加载时 startAnimate() 让一段圆弧转动
 */
public class YProgressView extends AnimatedProgressView {

    public YProgressView(Context context) {
        super(context);
    }

    public YProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float stroke = size / 12f;
        // The radius keeps the stroke inside the smaller side: a 48 px view gives stroke 4 and
        // radius 20.
        float r = size / 2f - stroke;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        rect.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        if (animating) {
            canvas.drawArc(rect, angle, 270, false, paint);
        } else if (progress > 0) {
            canvas.drawArc(rect, -90, 360 * progress, false, paint);
        }
    }
}
