package com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML;

import android.webkit.JavascriptInterface;

/**
 * The portal page's window.GLIVE. After each page load GLLiveWebViewClient.onPageFinished has the
 * page pass its login state here; the login is saved through GLLiveActivity's credential statics.
 * The page also opens the text input bar here.
 */
class GLLiveJsInterface
{
	final GLLiveActivity activity;
	String userId = "";
	boolean quickLogin = false;
	boolean onLoginPage = false;

	GLLiveJsInterface(GLLiveActivity activity)
	{
		this.activity = activity;
	}

	@JavascriptInterface
	public void getAutoLogin(String isRememberMe)
	{
		GLLiveActivity.saveRemeberme("true".equals(isRememberMe));
	}

	@JavascriptInterface
	public void getPassword(String password)
	{
		GLLiveActivity.savePassword(password);
	}

	@JavascriptInterface
	public void getUserName(String userName)
	{
		GLLiveActivity.saveUsername(userName);
	}

	@JavascriptInterface
	public void getUserId(String userId)
	{
		this.userId = userId;
	}

	@JavascriptInterface
	public void getQuickLogin(String quickLogin)
	{
		this.quickLogin = "true".equals(quickLogin);
	}

	@JavascriptInterface
	public void getLoginPage(String onLoginPage)
	{
		this.onLoginPage = "true".equals(onLoginPage);
	}

	// Opens the text input bar for the page's field; its send button hands the text back (UpdateKeyboardInput)
	@JavascriptInterface
	public void showKeyboard(final String fieldId, final String text)
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				new SoftKeyboardLayoutTask(new GLLiveActivity.SoftKeyboard(activity, fieldId, text)).run();
			}
		});
	}
}
