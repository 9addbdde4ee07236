/*
 * Runnable that RetryClickListener starts on its own thread; it keeps that listener, and its run
 * method does nothing.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

class RetryNoopTask implements Runnable
{
  final RetryClickListener listener;
  
  RetryNoopTask(RetryClickListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void run() {}
}
