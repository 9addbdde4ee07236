/*
 * Gives an image button on the video screen press feedback, and closes playback when a press is
 * released inside the button. A press tints the button with a translucent black SRC_ATOP filter.
 * Moves keep the tint while the finger is over the view and clear it when the finger leaves. A
 * release outside clears the tint; a release inside restores the main layout and calls the page's
 * cancel callback, reaching the activity through the task's jsInterface.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class ButtonTouchListener implements android.view.View.OnTouchListener {
    final VideoPlaybackTask task;

    ButtonTouchListener(VideoPlaybackTask videoplaybacktask) {
        task = videoplaybacktask;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        float x = motionevent.getX();
        float y = motionevent.getY();
        boolean flag = false;
        // Other actions, such as cancel, fall to default and return false.
        switch (motionevent.getAction()) {
        default:
            break;

        case MotionEvent.ACTION_MOVE:
            // Coordinates are relative to the view, so inside means 0 ≤ x ≤ width and 0 ≤ y ≤
            // height, edges included; alpha 100 gives the pressed tint and alpha 0 removes it.
            if (!(x < 0.0F) && !(x > view.getWidth())
                    && !(y < 0.0F)
                    && !(y > view.getHeight()))
                ((ImageButton) view).setColorFilter(Color.argb(100, 0, 0, 0),
                        android.graphics.PorterDuff.Mode.SRC_ATOP);
            else
                ((ImageButton) view).setColorFilter(Color.argb(0, 0, 0, 0),
                        android.graphics.PorterDuff.Mode.SRC_ATOP);
            flag = true;
            break;

        case MotionEvent.ACTION_DOWN:
            ((ImageButton) view).setColorFilter(Color.argb(100, 0, 0, 0),
                    android.graphics.PorterDuff.Mode.SRC_ATOP);
            flag = true;
            break;

        case MotionEvent.ACTION_UP:
            if (x < 0.0F || x > view.getWidth()
                    || y < 0.0F
                    || y > view.getHeight()) {
                ((ImageButton) view).setColorFilter(Color.argb(0, 0, 0, 0),
                        android.graphics.PorterDuff.Mode.SRC_ATOP);
            } else {
                // Clearing isPlayingVideo lets JsInterface.playVideo start another video; the
                // script runs the function named by cancelCallback, e.g. "onCancel" becomes
                // "javascript:onCancel()".
                task.jsInterface.activity.isPlayingVideo = false;
                task.jsInterface.activity.setContentView(task.jsInterface.activity.mainLayout);
                task.jsInterface.activity.webView.loadUrl("javascript:" + task.cancelCallback + "()");
            }
            flag = true;
            break;
        }
        return flag;
    }
}
