/*
 * The back key on the video view ends playback. It clears the playing flag, restores the main
 * layout, stops and drops the activity's video view, and calls the page's cancel callback. Every
 * other key returns false, so it reaches the default handling.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.view.KeyEvent;
import android.view.View;

class KeyListener implements android.view.View.OnKeyListener {
    final VideoPlaybackTask task;

    KeyListener(VideoPlaybackTask videoplaybacktask) {
        task = videoplaybacktask;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
        boolean flag =false;
        // back key stops the video and returns to the web view
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            task.jsInterface.activity.isPlayingVideo = false;
            task.jsInterface.activity.setContentView(task.jsInterface.activity.mainLayout);
            task.jsInterface.activity.videoView.stopPlayback();
            task.jsInterface.activity.videoView = null;
            task.jsInterface.activity.webView.loadUrl("javascript:" + task.cancelCallback + "()");
            flag = true;
        }
        return flag;
    }
}
