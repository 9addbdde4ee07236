/*
 * Carries one dialog id to VersionCheckDialog.show, with VersionCheck.activity, when run.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

final class ShowDialogRunnable implements Runnable {
    /**
     * Fixed at construction, so every run of this instance uses the same id.
     */
    final int dialogId;

    ShowDialogRunnable(int i) {
        this.dialogId = i;
    }

    @Override
    public void run() {
        // -1 means show nothing; any other id goes to VersionCheckDialog.show.
        switch (this.dialogId) {
            case -1:
                break;
            default:
                VersionCheckDialog.show(VersionCheck.activity, this.dialogId);
                break;
        }
    }
}
