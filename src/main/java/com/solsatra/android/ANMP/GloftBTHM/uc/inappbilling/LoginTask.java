/*
 * Background lookup of whether an email belongs to an account. It sets credentials, sends the
 * check, then polls every 50 ms until the player reports an answer or the activity reaches state
 * 50. If billing is still open, it records the user, lowers checkingUser and posts a UI task
 * chosen by the error code. Code 0 shows the status icon. Code 2 sets accountWarning and shows the
 * warning icon. Code 1 sets accountFound and moves on through HideKeyboardTask. Any exception ends
 * the task without a result.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.Device;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.XPlayer;

class LoginTask implements Runnable {
    final InAppBillingActivity activity;
    final String user;

    LoginTask(InAppBillingActivity activity, String user) {
        this.activity = activity;
        this.user = user;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            XPlayer player = new XPlayer(new Device(InAppBillingActivity.itemInfo));
            // Credentials are set statically on XPlayer before the request is sent.
            XPlayer.setUserCreds(InAppBilling.getValue(6, 1), InAppBilling.getValue(7, 2));
            player.sendCheckEmail(this.user);
            long lastTime = 0L;
            // wait for the answer unless billing is closed (state 50)
            while (!player.checkAndClearCreds() && this.activity.state != 50) {
                try {
                    Thread.sleep(50L);
                } catch (Exception e) {
                }
                if (System.currentTimeMillis() - lastTime > 1500L) {
                    lastTime = System.currentTimeMillis();
                }
            }
            // If billing closed while waiting, nothing is recorded and checkingUser keeps its
            // value.
            if (this.activity.state != 50) {
                // checkedUser is the email whose answer this is.
                this.activity.checkedUser = this.user;
                Runnable runnable = null;
                this.activity.checkingUser = false;
                if (XPlayer.getLastErrorCode() == 0) {
                    runnable = new ShowIconTask(this);
                } else if (XPlayer.getLastErrorCode() == 2) {
                    this.activity.accountWarning = true;
                    runnable = new ShowWarningIconTask(this);
                } else if (XPlayer.getLastErrorCode() == 1) {
                    this.activity.accountFound = true;
                    runnable = new HideKeyboardTask(this);
                }
                // The chosen task runs on the activity's UI thread, since it changes views.
                this.activity.runOnUiThread(runnable);
            }
        } catch (Exception e) {
        }
    }
}
