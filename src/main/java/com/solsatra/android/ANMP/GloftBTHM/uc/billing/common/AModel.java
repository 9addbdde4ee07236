/*
 * Abstract base for billing models whose activity, device, player and state are static, so every
 * instance shares them. Each runPhaseN method creates a fresh XPlayer bound to the shared device
 * and this model, and copies the activity's info into it. It then records N in state and sends
 * bill request N. The activity and device must be set before any phase runs, and release clears
 * them.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.billing.common;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.Device;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.XPlayer;

public abstract class AModel
{
  public static boolean debugMode = false;
  protected static AModelActivity activity;
  protected static Device device;
  protected static XPlayer player;
  protected static int state;
  AModel owner;
  
  public void onDestroy() {}
  
  public void onResume() {}
  
  public void onStart() {}
  
  public void onStop() {}
  
  /**
   * Clears the shared static references, which affects every model at once.
   */
  public void release()
  {
    player = null;
    device = null;
    activity = null;
  }
  
  public abstract void start();
  
  public void runPhase3()
  {
    player = new XPlayer(device, this);
    player.setInfo(activity.getInfo());
    // The phase number is recorded before the request is sent.
    state = 3;
    player.sendBillRequest(3);
  }
  
  public void runPhase4()
  {
    player = new XPlayer(device, this);
    player.setInfo(activity.getInfo());
    state = 4;
    player.sendBillRequest(4);
  }
  
  public void runPhase5()
  {
    player = new XPlayer(device, this);
    player.setInfo(activity.getInfo());
    state = 5;
    player.sendBillRequest(5);
  }
  
  public void runPhase8()
  {
    player = new XPlayer(device, this);
    player.setInfo(activity.getInfo());
    state = 8;
    player.sendBillRequest(8);
  }
  
  public void runPhase6()
  {
    player = new XPlayer(device, this);
    player.setInfo(activity.getInfo());
    state = 6;
    player.sendBillRequest(6);
  }
  
  public void runPhase7()
  {
    player = new XPlayer(device, this);
    player.setInfo(activity.getInfo());
    state = 7;
    player.sendBillRequest(7);
  }
}
