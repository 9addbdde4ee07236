package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.view.MotionEvent;
import android.view.View;

class AddFriendsTouchListener implements View.OnTouchListener {
    final GLiveMain main;

    AddFriendsTouchListener(GLiveMain gLiveMain) {
        this.main = gLiveMain;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is ACTION_MOVE; the pressed and normal
        // backgrounds swap on these.
        switch (event.getAction()) {
            case 0:
                v.setBackgroundResource(R.drawable.glive_add_friends_pressed);
                return true;
            case 1:
                // Release outside the bounds cancels the tap; the last move already restored the
                // background.
                if (x < 0.0f || x > v.getWidth() || y < 0.0f || y > v.getHeight()) {
                    return true;
                }
                v.setBackgroundResource(R.drawable.glive_add_friends_normal);
                GLiveMain.webView.loadUrl("http://webapp.example/glive/friends/add-friends/");
                GLiveMain.webView.requestFocus();
                return true;
            case 2:
                if (x < 0.0f || x > v.getWidth() || y < 0.0f || y > v.getHeight()) {
                    v.setBackgroundResource(R.drawable.glive_add_friends_normal);
                    return true;
                }
                v.setBackgroundResource(R.drawable.glive_add_friends_pressed);
                return true;
            default:
                // Other actions are not consumed.
                return false;
        }
    }
}
