/*
 * Exposes two methods to page JavaScript through @JavascriptInterface: one records the page's
 * back-press state on the activity, the other starts a video unless one is already playing.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

class JsInterface {
    final IGPFreemiumActivity activity;
    Context context;
    ViewGroup viewGroup;

    JsInterface(IGPFreemiumActivity igpfreemiumactivity, Context context, ViewGroup viewgroup) {
        activity = igpfreemiumactivity;
        this.context = context;
        viewGroup = viewgroup;
    }

    @JavascriptInterface
    public void checkBackPressed(String value) {
        // Only the exact string "true" sets the flag; null, "false" and any other text clear it.
        if (value != null) {
            if (value.equals("true"))
                activity.backPressedFlag = true;
            else
                activity.backPressedFlag = false;
        } else {
            activity.backPressedFlag = false;
        }
    }

    @JavascriptInterface
    public void playVideo(String url, String success, String fail, String buttonImageSource) {
        // The bitmap is loaded on the calling thread, and playback setup is posted to the UI
        // thread. The task's constructor takes the fail callback before the success one.
        if (!activity.isPlayingVideo) {
            Bitmap backgroundButton = activity.loadBitmap(buttonImageSource);
            activity.runOnUiThread(new VideoPlaybackTask(this, url, fail, success, backgroundButton));
        }
    }
}
