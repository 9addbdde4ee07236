/*
 * Puts the activity's system bars into low-profile mode when run; SystemUiListener posts it 3
 * seconds after the bars become fully visible.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils;

import android.view.View;

class SystemUiHider implements Runnable {
	final SystemUiListener listener;
	
	SystemUiHider(SystemUiListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
	  // Setting SYSTEM_UI_FLAG_VISIBLE (0) first clears any flags already set, so only low-profile
	  // remains afterwards.
	  listener.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
      listener.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}

}
