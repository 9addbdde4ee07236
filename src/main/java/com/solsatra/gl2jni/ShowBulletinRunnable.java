/*
 * Shows the bulletin dialog over the activity held in GL2JNIActivity.instance.
 */
package com.solsatra.gl2jni;

import com.solsatra.android.ANMP.GloftBTHM.uc.BulletinDialog;

class ShowBulletinRunnable implements Runnable {
	@Override
	public void run() {
		BulletinDialog.show(GL2JNIActivity.instance);
	}
}
