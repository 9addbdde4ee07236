package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;

/**
 * The version check and update (FetchUrlThread, UpdateConfigThread and the runnables beside them),
 * and the GLLive server base that GLLiveUtils uses.
 */
public class VersionCheck {
    // The activity the check runs in, and its progress dialog (ProgressDialogRunnable)
    static Activity activity;
    static ProgressDialog progressDialog;

    /**
     * The GLLive server base (a setting); GLLiveUtils appends its script path.
     */
    public static String getGLLiveOpe() {
        return SUtils.getContext().getString(R.string.gllive_ope_url);
    }

    // The version check server's answer, null when the request failed (FetchUrlThread)
    static void onHttpResponse(String response) {
        LogInfo("onHttpResponse: " + response);
        // issue 5: read the answer and show the matching VersionCheckDialog
    }

    // The update address of a channel, null when there is none (UpdateConfigThread)
    static String getVersionUpdateConfig(String key) {
        // issue 5: fetch the update config and return the address for key
        return null;
    }

    // This build's channel in the update config (a setting)
    static String getChannelUpdateKey() {
        return SUtils.getContext().getString(R.string.version_update_channel);
    }

    // Safe from any thread: Dialog.dismiss posts to the dialog's own thread
    static void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    static void showDialogInUIThread(int id) {
        activity.runOnUiThread(new ShowDialogRunnable(id));
    }

    static void LogInfo(String message) {
        Log.i("VersionCheck", message);
    }
}
