/*
 * Background thread that looks up the update address for the channel key and hides the progress
 * dialog. When no address comes back, it shows dialog 1. Otherwise it opens the address with a
 * view intent and finishes the activity.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.Intent;
import android.net.Uri;

final class UpdateConfigThread extends Thread {
    UpdateConfigThread() {
    }

    @Override
    public void run() {
        String configURL = VersionCheck.getVersionUpdateConfig(VersionCheck.getChannelUpdateKey());
        VersionCheck.hideProgressDialog();
        VersionCheck.LogInfo("gotoGetUpdateVersion: versionCheckURL = " + configURL);
        if (configURL == null || configURL.length() <= 0) {
            VersionCheck.showDialogInUIThread(1);
            return;
        }
        VersionCheck.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(configURL)));
        VersionCheck.activity.finish();
    }
}
