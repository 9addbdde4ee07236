/*
 * Watches system UI visibility on the activity's window and, each time the bars become fully
 * visible, schedules a SystemUiHider to dim them again.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {

  final Activity activity;

  SystemUiListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onSystemUiVisibilityChange(int visibility) {
    // Only a value of exactly 0 schedules the hider; any other combination of flags is ignored.
    // The Handler uses the calling thread's looper, so the hider runs on that thread after 3000
    // ms.
    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
	  new Handler().postDelayed(new SystemUiHider(this), 3000);
	}
  }
}
