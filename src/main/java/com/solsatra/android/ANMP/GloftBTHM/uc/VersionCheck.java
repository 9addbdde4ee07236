package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.util.Log;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;

import org.json.JSONObject;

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

    /**
     * Checks in activity whether a newer version is out: a progress dialog while the version check
     * server (a setting) is asked with this version (FetchUrlThread).
     */
    public static void check(Activity act) {
        activity = act;
        String version = "";
        try {
            version = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        act.runOnUiThread(new ProgressDialogRunnable(act));
        new FetchUrlThread(act.getString(R.string.version_check_url, Uri.encode(version))).start();
    }

    // The version check server's answer, null or "" when the request failed (FetchUrlThread):
    // "update" when a newer version is out, then the update (UpdateConfigThread)
    static void onHttpResponse(String response) {
        LogInfo("onHttpResponse: " + response);
        if (response == null || response.length() == 0) {
            activity.runOnUiThread(new ToastRunnable(activity.getString(R.string.version_check_failed)));
        } else if (response.trim().equals("update")) {
            new UpdateConfigThread().start();
        }
    }

    // The update address of a channel from the update config (a JSON object fetched from a
    // setting's address), null when there is none (UpdateConfigThread)
    static String getVersionUpdateConfig(String key) {
        try {
            return new JSONObject(HttpManager.getUrlResponse(activity.getString(R.string.version_update_config_url))).optString(key, null);
        } catch (Exception e) {
            return null;
        }
    }

    // This build's channel in the update config (a setting)
    static String getChannelUpdateKey() {
        return SUtils.getContext().getString(R.string.version_update_channel);
    }

    // From any thread: the dialog is taken once, and dismissed on the UI thread after its show
    static synchronized void hideProgressDialog() {
        final ProgressDialog dialog = progressDialog;
        progressDialog = null;
        if (dialog != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    dialog.dismiss();
                }
            });
        }
    }

    static void showDialogInUIThread(int id) {
        activity.runOnUiThread(new ShowDialogRunnable(id));
    }

    static void LogInfo(String message) {
        Log.i("VersionCheck", message);
    }
}
