/*
 * Wraps the orientation sensor: start registers this object with the SensorManager,
 * onSensorChanged forwards the azimuth to a callback, and stop unregisters it. lastX is the only
 * running state and holds the azimuth from the latest event.
 */
package net.galtenex.yanbaba.opto.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器：手机朝向变化时回调方位角（顺时针 0-360 度），用于地图上"我的位置"箭头的方向
 */
public class MyOrientationListener implements SensorEventListener {

    private Context context;
    private SensorManager sensorManager;
    private Sensor sensor;
    private float lastX;
    private OnOrientationListener onOrientationListener;

    public MyOrientationListener(Context context) {
        this.context = context;
    }

    /**
     * 开始监听
     */
    public void start() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // 方向传感器
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        // On devices without this sensor nothing is registered, so no event and no callback ever
        // arrives.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * 停止监听
     */
    public void stop() {
        // Before start has run, sensorManager is null and this does nothing; otherwise it removes
        // this listener from every sensor it was registered for.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // DATA_X is index 0, the azimuth value for this sensor type.
            float x = event.values[SensorManager.DATA_X];
            // 变化超过1度才回调，避免地图频繁刷新
            if (Math.abs(x - lastX) > 1.0) {
                if (onOrientationListener != null) {
                    onOrientationListener.onOrientationChanged(x);
                }
            }
            // Updated on every event, forwarded or not, so the threshold compares consecutive
            // readings; a drift of under one degree per event is never reported.
            lastX = x;
        }
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}
