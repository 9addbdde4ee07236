/*
 * Makes the info button on the GLiveMain screen load the info page in the shared static web view
 * when a touch is released inside it, with the pressed and normal drawables following the finger.
 * Unlike the add-friends button, it does not request focus for the web view afterwards.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.view.MotionEvent;
import android.view.View;

class InfoTouchListener implements View.OnTouchListener {
    final GLiveMain main;

    InfoTouchListener(GLiveMain gLiveMain) {
        this.main = gLiveMain;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // These are view-relative coordinates, so y = -1 means the finger is above the top edge.
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundResource(R.drawable.glive_info_pressed);
                // Returning true on down keeps this gesture's move and up events coming to this
                // listener.
                return true;
            case MotionEvent.ACTION_UP:
                // Release outside the button loads nothing.
                if (x < 0.0f || x > v.getWidth() || y < 0.0f || y > v.getHeight()) {
                    return true;
                }
                v.setBackgroundResource(R.drawable.glive_info_normal);
                GLiveMain.webView.loadUrl("http://webapp.example/glive/info/");
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging out restores the normal background, and dragging back in presses it
                // again.
                if (x < 0.0f || x > v.getWidth() || y < 0.0f || y > v.getHeight()) {
                    v.setBackgroundResource(R.drawable.glive_info_normal);
                    return true;
                }
                v.setBackgroundResource(R.drawable.glive_info_pressed);
                return true;
            default:
                return false;
        }
    }
}
