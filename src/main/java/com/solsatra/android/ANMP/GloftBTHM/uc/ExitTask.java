/*
 * Runnable that finishes the given game activity when it runs.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

class ExitTask implements Runnable {
	final GameActivity activity;

	ExitTask(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
