/*
 * Forwards device orientation angles to the native library. Each reading is stored on the activity
 * instance before any check. Readings are dropped when there is no GL view or the angle is
 * negative. On low-end devices the angle is shifted by 270 degrees unless the model name contains
 * either listed string.
 */
package com.solsatra.gl2jni;

import android.content.Context;
import android.os.Build;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {
    final GL2JNIActivity activity;

    OrientationListener(GL2JNIActivity gL2JNIActivity, Context context) {
        super(context);
        this.activity = gL2JNIActivity;
        // Listening starts as soon as the object is built.
        enable();
    }

    @Override // android.view.OrientationEventListener
    public void onOrientationChanged(int orientation) {
        GL2JNIActivity.instance.rotation = orientation;
        // OrientationEventListener reports -1 when the orientation is unknown; such values are
        // stored but never sent to native code.
        if (GL2JNIActivity.glView == null || orientation < 0) {
            return;
        }
        if (this.activity.lowEndDevice) {
            String lowerCase = Build.MODEL.toLowerCase();
            if (lowerCase.indexOf("p3100") == -1 && lowerCase.indexOf("p6200") == -1) {
                // Example: 30 becomes 300, and 100 becomes 10.
                orientation = (orientation + 270) % 360;
            } else {
                // For any angle from 0 to 359, this leaves the value unchanged.
                orientation = (orientation + 360) % 360;
            }
        }
        GL2JNILib.orientationChanged(orientation);
    }
}
