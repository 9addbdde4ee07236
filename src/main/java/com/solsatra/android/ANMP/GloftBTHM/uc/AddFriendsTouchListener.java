/*
 * Turns a view into a press-style button that opens the add-friends page in the shared static
 * GLiveMain web view. A press or an in-bounds drag shows the pressed drawable, and dragging out
 * shows the normal one. Only a release inside the view loads the page and focuses the web view.
 */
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
        // Coordinates are relative to the view, so inside means 0 to width and 0 to height; on a
        // 100-pixel-wide view, x = 105 is outside.
        float x = event.getX();
        float y = event.getY();
        // The pressed and normal backgrounds swap on these actions.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundResource(R.drawable.glive_add_friends_pressed);
                // Consuming the down event is what makes the view receive the later move and up
                // events.
                return true;
            case MotionEvent.ACTION_UP:
                // Release outside the bounds cancels the tap; the last move already restored the
                // background.
                if (x < 0.0f || x > v.getWidth() || y < 0.0f || y > v.getHeight()) {
                    return true;
                }
                v.setBackgroundResource(R.drawable.glive_add_friends_normal);
                GLiveMain.webView.loadUrl("http://webapp.example/glive/friends/add-friends/");
                GLiveMain.webView.requestFocus();
                return true;
            case MotionEvent.ACTION_MOVE:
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
