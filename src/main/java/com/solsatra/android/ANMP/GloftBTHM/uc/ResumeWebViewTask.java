/*
 * Runs on the UI thread after KeyguardWaitThread finds the keyguard gone. It resumes the video
 * view if a video is playing, then resumes the web view and its timers and calls the page's
 * onResume function. Null checks skip either step when the view is absent.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

class ResumeWebViewTask implements Runnable {
    final KeyguardWaitThread thread;

    ResumeWebViewTask(KeyguardWaitThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        if (thread.activity.isPlayingVideo) {
            if (thread.activity.videoView != null) {
                try {
                    thread.activity.videoView.resume();
                }
                catch (Exception e) {
                }
            }
        }
        if (thread.activity.webView != null) {
            thread.activity.webView.onResume();
            thread.activity.webView.resumeTimers();
            thread.activity.webView.loadUrl("javascript:onResume()");
        }
    }
}
