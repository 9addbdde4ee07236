/*
 * Lays out the in-app text bar on the UI thread: an input field and a send button side by side, in
 * a container as wide as the screen at the top of the parent layout. The container is added while
 * hidden, and a worker thread running SoftKeyboardShowDelay reveals it and opens the keyboard
 * after a short wait.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML;

import android.view.View;
import android.widget.RelativeLayout;

class SoftKeyboardLayoutTask implements Runnable 
{
	final GLLiveActivity.SoftKeyboard keyboard;

	SoftKeyboardLayoutTask(GLLiveActivity.SoftKeyboard kb) 
	{
		this.keyboard = kb;
	}

	public void run()
	{
		// The container stays invisible until SoftKeyboardShower makes it visible, so it does not
		// appear before the keyboard opens.
		keyboard.container.setVisibility(View.INVISIBLE);

		// This is 100 dp in pixels and becomes the send button's width. At density 1.5 it is 150
		// px, so on a 1080 px wide screen the input gets 930 px.
		int scale = (int) (100 * GLLiveActivity.instance.getResources().getDisplayMetrics().density);

		// Input (EditText) with a fixed width, height = bar height
		RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(GLLiveActivity.screenWidth - scale, GLLiveActivity.barHeight);
		inputParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		inputParams.addRule(RelativeLayout.CENTER_VERTICAL);
		keyboard.input.setLayoutParams(inputParams);

		// Send button
		RelativeLayout.LayoutParams acceptParams = new RelativeLayout.LayoutParams(scale, GLLiveActivity.barHeight);
		acceptParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		acceptParams.addRule(RelativeLayout.CENTER_VERTICAL);
		keyboard.sendButton.setLayoutParams(acceptParams);

		// Container is the bar itself at top of screen
		RelativeLayout.LayoutParams conteinerParams = new RelativeLayout.LayoutParams(GLLiveActivity.screenWidth, GLLiveActivity.barHeight);
		conteinerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		conteinerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		keyboard.parentLayout.addView(keyboard.container,conteinerParams);

		// The wait runs on its own thread so the UI thread is not blocked; the steps go LayoutTask
		// on the UI thread, then ShowDelay on a worker, then Shower back on the UI thread.
		new Thread(new SoftKeyboardShowDelay(this)).start();
	}
}
