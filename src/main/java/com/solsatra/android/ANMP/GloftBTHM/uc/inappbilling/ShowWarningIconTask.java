package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

class ShowWarningIconTask implements Runnable {
    final LoginTask loginTask;

    ShowWarningIconTask(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.loginTask.activity.statusIcon.setImageResource(2130837636);
        this.loginTask.activity.statusIcon.setVisibility(0);
    }
}
