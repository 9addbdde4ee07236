package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

class HideIconTask implements Runnable {
    final InAppBillingActivity activity;

    HideIconTask(InAppBillingActivity this_) {
        this.activity = this_;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.statusIcon.setVisibility(8);
    }
}
