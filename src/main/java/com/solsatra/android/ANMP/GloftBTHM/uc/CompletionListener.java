/*
 * When the video finishes, dismisses the loading dialog if it is still shown, clears the playing
 * flag and swaps the main layout back in. It then calls the page's completion callback by name,
 * e.g. "done" becomes "javascript:done()".
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

class CompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    final VideoPlaybackTask task;
    final ProgressDialog dialog;

    CompletionListener(VideoPlaybackTask videoplaybacktask, ProgressDialog progressdialog) {
        task = videoplaybacktask;
        dialog = progressdialog;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        if (dialog.isShowing())
            dialog.dismiss();
        task.jsInterface.activity.isPlayingVideo = false;
        task.jsInterface.activity.setContentView(task.jsInterface.activity.mainLayout);
        task.jsInterface.activity.webView.loadUrl("javascript:" + task.completionCallback + "()");
    }
}
