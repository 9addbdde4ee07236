/*
 * Detaches the activity's web view from the main layout, destroys it and clears the field so later
 * code sees null. Exceptions, such as one from a null view, are swallowed.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

class RemoveWebViewTask implements Runnable {
    final IGPFreemiumActivity activity;

    RemoveWebViewTask(IGPFreemiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.mainLayout.removeView(activity.webView);
            activity.webView.destroy();
            activity.webView.destroyDrawingCache();
            activity.webView = null;
        }
        catch (Exception e) {
        }
    }
}
