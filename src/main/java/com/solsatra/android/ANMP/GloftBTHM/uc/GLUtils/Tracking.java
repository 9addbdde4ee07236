package com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils;

import android.util.Log;

/**
 * The game's event tracking: records the events it is given in the log.
 */
public class Tracking {
  static final String TAG = "Tracking";
  static int flags;

  public static void init() {
    Log.i(TAG, "init");
  }

  public static void setFlag(int flag) {
    flags |= flag;
    Log.i(TAG, "flags " + flags);
  }

  public static void onLaunchGame(int type) {
    Log.i(TAG, "launch " + type + " flags " + flags);
  }
}
