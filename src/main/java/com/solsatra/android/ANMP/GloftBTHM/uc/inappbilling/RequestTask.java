/*
 * Async task whose background step performs one request through the IABRequestHandler. It passes
 * the response Bundle to the optional ResponseCallback from within doInBackground.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.os.Bundle;

class RequestTask extends IABAsyncTask {

    ResponseCallback callback = null;

    public RequestTask(IABRequestHandler requestHandler, ResponseCallback responseCallback) {
        this.handler = requestHandler;
        this.callback = responseCallback;
    }

    @Override
    protected Integer doInBackground(Bundle request) {
        Bundle bundle = this.handler.performRequest(request);
        if (this.callback != null) {
            this.callback.onResponse(bundle);
        }
        // The result is always 0, so response details reach callers only through the callback.
        return new Integer(0);
    }

    final IABRequestHandler handler;
}
