/*
 * Background thread that fetches a URL through HttpManager and passes the response to
 * VersionCheck, null if the fetch threw, then hides its progress dialog.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

final class FetchUrlThread extends Thread {
    final String url;

    FetchUrlThread(String url) {
        super();
        this.url = url;
    }

    @Override
    public void run() {
        String response = null;
        try {
            response = HttpManager.getUrlResponse(this.url);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        VersionCheck.onHttpResponse(response);
        VersionCheck.hideProgressDialog();
    }
}
