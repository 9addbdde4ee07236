/*
 * Fits wherever a UCCallbackListener is required but its outcome is not acted on.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import cn.uc.gamesdk.UCCallbackListener;

/**
 * Callback that accepts any result and ignores it.
 */
final class NoOpCallback implements UCCallbackListener {
    NoOpCallback() {
    }

    public void handleResult(int result, String message) {
        switch (result) {
            default:
        }
    }

    @Override
    public void callback(int code, Object data) {
        // The String cast still runs, so non-String data throws here.
        handleResult(code, (String) data);
    }
}
