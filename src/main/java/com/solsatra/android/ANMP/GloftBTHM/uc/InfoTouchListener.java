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
        float x = event.getX();
        float y = event.getY();
        // 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is ACTION_MOVE.
        switch (event.getAction()) {
            case 0:
                v.setBackgroundResource(R.drawable.glive_info_pressed);
                return true;
            case 1:
                // Release outside the button loads nothing.
                if (x < 0.0f || x > v.getWidth() || y < 0.0f || y > v.getHeight()) {
                    return true;
                }
                v.setBackgroundResource(R.drawable.glive_info_normal);
                GLiveMain.webView.loadUrl("http://webapp.example/glive/info/");
                return true;
            case 2:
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
