/*
 * Touch handler for a close button that shows a pressed image while the finger is on it. On a
 * release inside its bounds it clears GLiveMain.closing, finishes the activity and detaches the
 * header, menu panel, footer and web view from the container. All of these are static fields of
 * GLiveMain, so it acts on whichever views are stored there at the time.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.view.MotionEvent;
import android.view.View;

class CloseTouchListener implements View.OnTouchListener {
    final GLiveMain main;

    CloseTouchListener(GLiveMain gLiveMain) {
        this.main = gLiveMain;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundResource(R.drawable.glive_close_pressed);
                return true;
            case MotionEvent.ACTION_UP:
                // A release outside the bounds consumes the event without closing, so sliding off
                // the button cancels the tap.
                if (x < 0.0f || x > v.getWidth() || y < 0.0f || y > v.getHeight()) {
                    return true;
                }
                GLiveMain.closing = false;
                this.main.finish();
                v.setBackgroundResource(R.drawable.glive_close_normal);
                GLiveMain.container.removeView(GLiveMain.headerView);
                GLiveMain.container.removeView(GLiveMain.menuPanel);
                GLiveMain.container.removeView(GLiveMain.footerView);
                GLiveMain.container.removeView(GLiveMain.webView);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving outside restores the normal image and moving back in shows the pressed
                // one again, so the image follows whether a release would close.
                if (x < 0.0f || x > v.getWidth() || y < 0.0f || y > v.getHeight()) {
                    v.setBackgroundResource(R.drawable.glive_close_normal);
                    return true;
                }
                v.setBackgroundResource(R.drawable.glive_close_pressed);
                return true;
            default:
                return false;
        }
    }
}
