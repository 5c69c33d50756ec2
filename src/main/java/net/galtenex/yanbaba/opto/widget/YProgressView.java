package net.galtenex.yanbaba.opto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 上拉加载尾部的圆形进度：setProgress(0-1) 随上拉距离画出圆环，加载时 startAnimate() 让一段圆弧转动
 */
public class YProgressView extends View {

    private static final long FRAME_DELAY = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private float angle;
    private boolean animating;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            angle = (angle + 10) % 360;
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public YProgressView(Context context) {
        super(context);
    }

    public YProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param progress 0 不显示，1 为完整的圆环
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float stroke = size / 12f;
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
