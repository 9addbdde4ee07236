/*
 * Holds the data for one timed banner and drives its life cycle. When run, it creates an empty
 * bannerLayout, has BannerAddTask build and show it on the UI thread, waits 3 seconds, then has
 * BannerRemoveTask take it down on the UI thread. Both tasks receive the same bannerLayout, which
 * is how the remove task finds the view to detach.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

final class BannerShower implements Runnable
{
	final Activity activity;
	final Bitmap iconBitmap;
	final Bitmap backgroundBitmap;
	final boolean hasIcon;
	final String message;
	final RelativeLayout parentLayout;
	
	BannerShower(Activity activity, Bitmap iconBitmap, Bitmap backgroundBitmap, boolean hasIcon, String message, RelativeLayout parentLayout) 
	{
		this.activity = activity;
		this.iconBitmap = iconBitmap;
		this.backgroundBitmap = backgroundBitmap;
		this.hasIcon = hasIcon;
		this.message = message;
		this.parentLayout = parentLayout;
	}

	public void run() 
	{
		final RelativeLayout bannerLayout = new RelativeLayout(activity);
		activity.runOnUiThread(new BannerAddTask(this, bannerLayout));
		
		try 
		{
			// run blocks for 3000 ms, so calling it on the UI thread would freeze the UI for that
			// time. An interrupt only cuts the wait short; the banner is still removed.
			Thread.sleep(3000);
		} 
		catch (InterruptedException e) 
		{
		}
		
		activity.runOnUiThread(new BannerRemoveTask(this, bannerLayout));
    }
}
