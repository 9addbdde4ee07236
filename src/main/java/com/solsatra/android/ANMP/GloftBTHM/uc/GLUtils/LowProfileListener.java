package com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils;

import android.app.Activity;
import android.view.View;

/**
 * Keeps the system bars in low profile while the game shows: when they come back, they are dimmed
 * again 3 s later.
 */
public class LowProfileListener {
  public static void registerListener(Activity activity) {
    View decorView = activity.getWindow().getDecorView();
    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    decorView.setOnSystemUiVisibilityChangeListener(new SystemUiListener(activity));
  }

  public static void unRegisterListener(Activity activity) {
    activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
  }
}
