package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

class ShowIconTask implements Runnable {
    final LoginTask loginTask;

    ShowIconTask(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.loginTask.activity.statusIcon.setImageResource(2130837636);
        this.loginTask.activity.statusIcon.setVisibility(0);
    }
}
