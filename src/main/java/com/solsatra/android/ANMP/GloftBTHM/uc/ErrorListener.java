/*
 * On a playback error, dismisses the loading dialog if it is shown, clears the playing flag,
 * restores the main layout, drops the activity's video view and calls the page's cancel callback.
 * Returning true marks the error as handled, so the player does not go on to call its completion
 * listener.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

class ErrorListener implements android.media.MediaPlayer.OnErrorListener {
    final VideoPlaybackTask task;
    final ProgressDialog dialog;

    ErrorListener(VideoPlaybackTask videoplaybacktask, ProgressDialog progressdialog) {
        task = videoplaybacktask;
        dialog = progressdialog;
    }

    @Override
    public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
        if (dialog.isShowing())
            dialog.dismiss();
        task.jsInterface.activity.isPlayingVideo = false;
        task.jsInterface.activity.setContentView(task.jsInterface.activity.mainLayout);
        task.jsInterface.activity.videoView = null;
        task.jsInterface.activity.webView.loadUrl("javascript:" + task.cancelCallback + "()");
        return true;
    }
}
