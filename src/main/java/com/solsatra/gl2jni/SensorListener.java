/*
 * Feeds accelerometer and gyroscope readings to the native library while the game is running. Axes
 * are remapped to follow the current display rotation, which is looked up for each event.
 * Accelerometer values are also multiplied by a negative factor, while gyroscope values keep their
 * scale. Events from other sensor types pass through without any call.
 */
package com.solsatra.gl2jni;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.Surface;
import android.view.WindowManager;

class SensorListener implements SensorEventListener {
    final GL2JNIActivity activity;

    SensorListener(GL2JNIActivity gL2JNIActivity) {
        this.activity = gL2JNIActivity;
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Events arriving while gameRunning is false are dropped, not queued.
        if (!GL2JNIActivity.gameRunning) {
            return;
        }
        // Accelerometer values are scaled to units of g and remapped to the display rotation.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            switch (((WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0:
                    // Example: a z reading of 9.81 is sent as about -1.0.
                    GL2JNILib.accelerometerEvent(sensorEvent.values[0] * -0.101936795F, sensorEvent.values[1] * -0.101936795F, sensorEvent.values[2] * -0.101936795F);
                    break;
                case Surface.ROTATION_90:
                    // Example: at rotation 90, values (0, 9.81, 0) give x = 1.0 and y = 0, because
                    // x comes from the negated second value.
                    GL2JNILib.accelerometerEvent((-sensorEvent.values[1]) * -0.101936795F, sensorEvent.values[0] * -0.101936795F, sensorEvent.values[2] * -0.101936795F);
                    break;
                case Surface.ROTATION_180:
                    // At 180, x and y are negated before scaling; z keeps the same mapping in
                    // every rotation.
                    GL2JNILib.accelerometerEvent((-sensorEvent.values[0]) * -0.101936795F, (-sensorEvent.values[1]) * -0.101936795F, sensorEvent.values[2] * -0.101936795F);
                    break;
                case Surface.ROTATION_270:
                    GL2JNILib.accelerometerEvent(sensorEvent.values[1] * -0.101936795F, (-sensorEvent.values[0]) * -0.101936795F, sensorEvent.values[2] * -0.101936795F);
                    break;
                default:
                    // Any rotation value outside the four constants falls back to the unrotated
                    // mapping.
                    GL2JNILib.accelerometerEvent(sensorEvent.values[0] * -0.101936795F, sensorEvent.values[1] * -0.101936795F, sensorEvent.values[2] * -0.101936795F);
                    break;
            }
        }
        // This is a separate if rather than an else-if, but since a sensor has one type, at most
        // one branch runs per event.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            switch (((WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0:
                    // Gyroscope rates use the same axis swap per rotation as the accelerometer,
                    // but without the scale factor or the sign flip.
                    GL2JNILib.gyroscopeEvent(sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2]);
                    break;
                case Surface.ROTATION_90:
                    GL2JNILib.gyroscopeEvent(-sensorEvent.values[1], sensorEvent.values[0], sensorEvent.values[2]);
                    break;
                case Surface.ROTATION_180:
                    GL2JNILib.gyroscopeEvent(-sensorEvent.values[0], -sensorEvent.values[1], sensorEvent.values[2]);
                    break;
                case Surface.ROTATION_270:
                    GL2JNILib.gyroscopeEvent(sensorEvent.values[1], -sensorEvent.values[0], sensorEvent.values[2]);
                    break;
                default:
                    GL2JNILib.gyroscopeEvent(sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2]);
                    break;
            }
        }
    }
}
