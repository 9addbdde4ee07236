/*
 * Once the video is prepared, dismisses the loading dialog if it is still shown and starts the
 * activity's video view.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

class PreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    final VideoPlaybackTask task;
    final ProgressDialog dialog;

    PreparedListener(VideoPlaybackTask videoplaybacktask,
            ProgressDialog progressDialog) {
        task = videoplaybacktask;
        dialog = progressDialog;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        if (dialog.isShowing())
            dialog.dismiss();
        task.jsInterface.activity.videoView.start();
    }
}
