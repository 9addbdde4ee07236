/*
 * Runs on the UI thread after JsInterface.playVideo posts it. It builds a RelativeLayout holding a
 * VideoView and an optional close button, then leaves control to listeners that each hold this
 * task. PreparedListener starts playback and CompletionListener calls completionCallback.
 * ErrorListener, KeyListener and ButtonTouchListener call cancelCallback. State is shared through
 * activity fields: isPlayingVideo, videoLayout and videoView, which the listeners and
 * ResumeWebViewTask read.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/**
 * Swaps the content for a full-screen video layout. Each exit path restores mainLayout and calls
 * one of the page's callbacks.
 */
class VideoPlaybackTask implements Runnable {
    final JsInterface jsInterface;
    final String videoUrl;
    final String cancelCallback;
    final String completionCallback;
    final Bitmap closeButtonBitmap;

    /**
     * Cancel comes before completion here, and JsInterface passes fail before success to match.
     */
    VideoPlaybackTask(JsInterface jsinterface, String videoUrl, String cancelCallback,
            String completionCallback, Bitmap bitmap) {
        jsInterface = jsinterface;
        this.videoUrl = videoUrl;
        this.cancelCallback = cancelCallback;
        this.completionCallback = completionCallback;
        closeButtonBitmap = bitmap;
    }

    @Override
    public void run() {
        // Set first. JsInterface.playVideo ignores new requests while this is true, and each exit
        // listener sets it back to false.
        jsInterface.activity.isPlayingVideo = true;
        jsInterface.activity.videoLayout = new RelativeLayout(jsInterface.context);
        // Replacing the content view takes mainLayout, and with it the WebView, off screen until
        // an exit listener restores it.
        jsInterface.activity.setContentView(jsInterface.activity.videoLayout);
        jsInterface.activity.videoView = new VideoView(jsInterface.context);
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        jsInterface.activity.videoLayout.addView(jsInterface.activity.videoView, layoutparams);
        // The prepared, error and completion listeners share one dialog. It is cancelable, so they
        // check isShowing before dismissing.
        ProgressDialog progressdialog = ProgressDialog.show(jsInterface.activity,
                null,
                jsInterface.activity.getString(jsInterface.activity.loadingTextIds[jsInterface.activity.languageIndex]));
        progressdialog.setCancelable(true);
        // No controller means no on-screen controls, so the user can leave early only by the back
        // key or the close button.
        jsInterface.activity.videoView.setMediaController(null);
        // setVideoURI prepares the source asynchronously, which is why start waits for
        // PreparedListener.
        jsInterface.activity.videoView.setVideoURI(Uri.parse(videoUrl));
        // Focus lets KeyListener receive the back key.
        jsInterface.activity.videoView.requestFocus();
        jsInterface.activity.videoView.setOnPreparedListener(new PreparedListener(this, progressdialog));
        jsInterface.activity.videoView.setOnErrorListener(new ErrorListener(this, progressdialog));
        jsInterface.activity.videoView
                .setOnCompletionListener(new CompletionListener(this,
                        progressdialog));
        jsInterface.activity.videoView.setOnKeyListener(new KeyListener(this));
        // A null bitmap, as when loadBitmap fails, gives no button, so the back key is then the
        // only early exit.
        if (closeButtonBitmap != null) {
            ImageButton imagebutton = new ImageButton(jsInterface.context);
            imagebutton.setImageBitmap(closeButtonBitmap);
            imagebutton.setBackgroundColor(Color.TRANSPARENT);
            imagebutton.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
            imagebutton.setPadding(0, 0, 0, 0);
            // 70 dp becomes 140 px at density 2.0. The button is pinned top-right, and adding it
            // after the video draws it on top.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
                    jsInterface.activity.getResources()
                            .getDisplayMetrics());
            android.widget.RelativeLayout.LayoutParams buttonParams = new android.widget.RelativeLayout.LayoutParams(
                    size, size);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            jsInterface.activity.videoLayout.addView(imagebutton, buttonParams);
            // The touch listener reaches the callbacks and the activity through this task.
            imagebutton.setOnTouchListener(new ButtonTouchListener(this));
        }
    }
}
