// Stand-in for the Baidu map SDK's MapView (a renderer): a plain placeholder map with a logo and zoom buttons, which hands out its BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

/**
 * Children: 0 the map surface, 1 the logo, 2 the zoom buttons. A tap calls the info window's, a marker's or the
 * map's click listener (in that order of what lies under the finger); moving a draggable marker reports a drag.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final View surface;
    private final float density;
    private float downX, downY;
    private Marker pressed;
    private boolean moved;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        surface = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawMap(canvas);
            }
        };
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(context);
        logo.setText("地图");
        logo.setTextColor(Color.DKGRAY);
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        LinearLayout zoom = new LinearLayout(context);
        zoom.setOrientation(LinearLayout.VERTICAL);
        zoom.addView(zoomButton(context, "+", 1));
        zoom.addView(zoomButton(context, "−", -1));
        addView(zoom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    private TextView zoomButton(Context context, String label, final int step) {
        TextView b = new TextView(context);
        b.setText(label);
        b.setTextSize(20);
        b.setGravity(Gravity.CENTER);
        b.setBackgroundColor(Color.WHITE);
        b.setMinWidth((int) (40 * density));
        b.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom + step));
            }
        });
        return b;
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here, like onPause and onDestroy below; the real MapView needs these calls to resume,
     * pause and release its map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    void invalidateMap() {
        surface.invalidate();
    }

    /**
     * Only taps and marker drags are handled: unlike the real map, dragging empty map does not pan
     * it and pinching does not zoom.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                pressed = markerAt(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(x - downX, y - downY) < 8 * density) return true;
                if (pressed != null && pressed.draggable) {
                    if (!moved && map.markerDragListener != null) map.markerDragListener.onMarkerDragStart(pressed);
                    pressed.setPosition(map.getProjection().fromScreenLocation(new Point((int) x, (int) y)));
                    if (map.markerDragListener != null) map.markerDragListener.onMarkerDrag(pressed);
                }
                moved = true;
                return true;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    if (pressed != null && pressed.draggable && map.markerDragListener != null) {
                        map.markerDragListener.onMarkerDragEnd(pressed);
                    }
                } else {
                    tap(x, y);
                }
                pressed = null;
                return true;
            default:
                return true;
        }
    }

    private void tap(float x, float y) {
        InfoWindow w = map.getInfoWindow();
        if (w != null) {
            Point p = map.getProjection().toScreenLocation(w.position);
            if (Math.hypot(x - p.x, y - p.y - w.yOffset) < 30 * density) {
                if (w.listener != null) w.listener.onInfoWindowClick();
                return;
            }
        }
        if (pressed != null) {
            if (map.markerClickListener != null) map.markerClickListener.onMarkerClick(pressed);
        } else if (map.mapClickListener != null) {
            // onMapPoiClick is never called, as this placeholder map has no labelled spots to tap.
            map.mapClickListener.onMapClick(map.getProjection().fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    /** The topmost marker within reach of the finger, or null. */
    private Marker markerAt(float x, float y) {
        for (int i = map.getOverlays().size() - 1; i >= 0; i--) {
            Overlay o = map.getOverlays().get(i);
            if (!(o instanceof Marker)) continue;
            Point p = map.getProjection().toScreenLocation(o.position);
            if (Math.hypot(x - p.x, y - p.y) < 24 * density) return (Marker) o;
        }
        return null;
    }

    private void drawMap(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawColor(0xFFE9ECDD);
        paint.setColor(0xFFD0D4C4);
        float step = 64 * density;
        for (float gx = 0; gx < getWidth(); gx += step) canvas.drawLine(gx, 0, gx, getHeight(), paint);
        for (float gy = 0; gy < getHeight(); gy += step) canvas.drawLine(0, gy, getWidth(), gy, paint);
        Projection proj = map.getProjection();
        paint.setTextSize(12 * density);
        for (Overlay o : map.getOverlays()) {
            Point p = proj.toScreenLocation(o.position);
            if (o instanceof Text) {
                Text t = (Text) o;
                paint.setTextSize(t.fontSize);
                float w = paint.measureText(t.text);
                paint.setColor(t.bgColor);
                canvas.drawRect(p.x - w / 2 - 4, p.y - t.fontSize - 4, p.x + w / 2 + 4, p.y + 4, paint);
                paint.setColor(t.fontColor);
                canvas.drawText(t.text, p.x - w / 2, p.y, paint);
            } else {
                paint.setColor(0xFFD32F2F);
                // Every marker is the same red dot whatever its icon, where the real map draws the
                // marker's bitmap.
                canvas.drawCircle(p.x, p.y, 8 * density, paint);
            }
        }
        MyLocationData me = map.getMyLocationData();
        if (map.isMyLocationEnabled() && me != null) {
            Point p = proj.toScreenLocation(new LatLng(me.latitude, me.longitude));
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
        InfoWindow w = map.getInfoWindow();
        if (w != null) {
            Point p = proj.toScreenLocation(w.position);
            paint.setColor(Color.WHITE);
            // The info window shows as a blank white box, where the real map draws its icon there.
            canvas.drawRect(p.x - 30 * density, p.y + w.yOffset - 16 * density, p.x + 30 * density, p.y + w.yOffset + 16 * density, paint);
        }
    }
}
