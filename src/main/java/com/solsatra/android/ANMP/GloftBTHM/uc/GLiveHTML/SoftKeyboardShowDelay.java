/*
 * Waits 200 ms on a worker thread, then posts SoftKeyboardShower to the UI thread. An interrupt
 * only shortens the wait.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML;

class SoftKeyboardShowDelay implements Runnable 
{
	final SoftKeyboardLayoutTask layoutTask;

	SoftKeyboardShowDelay(SoftKeyboardLayoutTask lt) 
	{
		this.layoutTask = lt;
	}

	public void run() 
	{
		try
		{
			Thread.sleep(200); 
		} 
		catch (InterruptedException e) 
		{
		}

		GLLiveActivity.instance.runOnUiThread(new SoftKeyboardShower(this));
	}
}
