/*
 * Runnable that CancelClickListener starts on its own thread; it keeps that listener, and its run
 * method does nothing.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

class CancelNoopTask implements Runnable
{
  final CancelClickListener listener;
  
  CancelNoopTask(CancelClickListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void run() {}
}
