package com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.util.Arrays;

import com.solsatra.android.ANMP.GloftBTHM.uc.AndroidUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLLiveUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.HttpManager;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.IGPFreemiumActivity;
import com.solsatra.android.ANMP.GloftBTHM.uc.R;

/**
 * The GLLive account portal: a full-screen WebView started by GameActivity.launchGLLive
 * (request 500). Also keeps the GLLive credentials and shows the welcome banner.
 */
public class GLLiveActivity extends Activity
{
	/**
	 * Told whether a trophy could be unlocked (GameActivity.saveTrophy passes a TrophyNotifier).
	 */
	public interface NotifyTrophyInterface
	{
		void onTrophyNotifyFailed(Activity activity, int trophyId, String error);

		void onTrophyNotifySuccess(Activity activity, int trophyId);
	}

	/**
	 * The text input bar shown over the page: an EditText and a send button. Sending hands the
	 * text to the page's UpdateKeyboardInput (SoftKeyboardHider).
	 */
	static class SoftKeyboard implements View.OnClickListener
	{
		Context context;
		GLLiveActivity activity;
		RelativeLayout parentLayout;
		RelativeLayout container;
		EditText input;
		Button sendButton;
		String inputText;
		String fieldId;

		SoftKeyboard(GLLiveActivity activity, String fieldId, String text)
		{
			this.context = activity;
			this.activity = activity;
			this.parentLayout = activity.rootLayout;
			this.fieldId = fieldId;
			this.inputText = text;

			this.input = new EditText(activity);
			this.input.setSingleLine(true);
			this.input.setText(text);

			this.sendButton = new Button(activity);
			this.sendButton.setText(R.string.gllive_keyboard_send);
			this.sendButton.setOnClickListener(this);

			this.container = new RelativeLayout(activity);
			this.container.setBackgroundColor(Color.BLACK);
			this.container.addView(this.input);
			this.container.addView(this.sendButton);
		}

		@Override
		public void onClick(View view)
		{
			new SoftKeyboardHider(this).run();
		}
	}

	// Saved GLLive login, in AndroidUtils' preferences file
	static final String PREF_USERNAME = "GLLiveUsername";
	static final String PREF_PASSWORD = "GLLivePassword";
	static final String PREF_REMEMBER_ME = "GLLiveRememberMe";

	// String resource ids by language index
	static int[] loadingMessages;
	static int[] positiveButtonLabels;
	static int[] negativeButtonLabels;
	static int[] errorMessages;
	static int languageIndex = 0;

	static boolean loadingActive = false;
	static GLLiveActivity instance = null;

	// Size of the text input bar
	static int screenWidth;
	static int barHeight;

	boolean finishing = false;
	String gameId = "";
	String currentUrl = "";
	boolean closeButtonFound = false;
	WebView webView;
	RelativeLayout rootLayout;
	GLLiveWebViewClient webViewClient;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;

		Resources res = getResources();
		loadingMessages = IGPFreemiumActivity.getIds(res, R.array.loading_messages);
		positiveButtonLabels = IGPFreemiumActivity.getIds(res, R.array.positive_button_labels);
		negativeButtonLabels = IGPFreemiumActivity.getIds(res, R.array.negative_button_labels);
		errorMessages = IGPFreemiumActivity.getIds(res, R.array.error_messages);

		languageIndex = getIntent().getIntExtra("language", 0);
		if (languageIndex < 0 || languageIndex >= loadingMessages.length)
			languageIndex = 0;

		DisplayMetrics metrics = res.getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		barHeight = (int)(50 * metrics.density);

		rootLayout = new RelativeLayout(this);

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webViewClient = new GLLiveWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		webView.addJavascriptInterface(new GLLiveJsInterface(this), "GLIVE");
		rootLayout.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		setContentView(rootLayout);

		loadHome();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (isFinishing())
			finishing = true;
	}

	@Override
	protected void onDestroy()
	{
		finishing = true;
		webViewClient.dismissLoadingDialog();
		if (webView != null)
		{
			rootLayout.removeView(webView);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	// Closes the portal; GameActivity then tells the engine (OnGLLiveClosed)
	void hideOverlay(boolean ok)
	{
		finishing = true;
		webViewClient.dismissLoadingDialog();
		setResult(ok ? RESULT_OK : RESULT_CANCELED);
		finish();
	}

	// Forgets the page state before the home page is loaded again
	void restart()
	{
		if (webView != null)
		{
			webView.stopLoading();
			webView.clearHistory();
		}
		currentUrl = "";
		gameId = "";
		closeButtonFound = false;
	}

	void loadHome()
	{
		if (webView == null)
			return;

		loadingActive = true;
		// The portal is told the language, the game, its trophies, the saved login and the page to open
		Uri.Builder url = Uri.parse(getString(R.string.gllive_home_url)).buildUpon()
				.appendQueryParameter("language", String.valueOf(languageIndex));
		for (String key : new String[] {"gginame", "trophies", "username", "password", "goto_page"})
		{
			String value = getIntent().getStringExtra(key);
			if (value != null)
				url.appendQueryParameter(key, value);
		}
		webView.loadUrl(url.build().toString());
	}

	// Opens a link outside the portal
	void openUrl(String url)
	{
		try
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		catch (Exception e)
		{
		}
	}

	// A vnd.youtube: link, opened by the video app
	void openVideoUrl(String url)
	{
		openUrl(url);
	}

	// play:<package>: starts that game when it is installed, else opens its store page
	void playGame(String artId)
	{
		try
		{
			Intent intent = getPackageManager().getLaunchIntentForPackage(artId);
			if (intent != null)
				startActivity(intent);
			else
				openUrl("market://details?id=" + artId);
		}
		catch (Exception e)
		{
		}
	}

	// Reports the trophy to GLLive for the saved login, then tells notifyTrophy on the UI thread
	public static void popupTrophy(final Activity activity, RelativeLayout parentLayout, final int trophyId, final NotifyTrophyInterface notifyTrophy)
	{
		final String username = getUsername();
		final String password = getPassword();
		new Thread(new Runnable()
		{
			public void run()
			{
				// Answered like the register request: "r|s", or "r|f|<code>"
				final String answer = username.length() == 0 ? "not logged in"
						: HttpManager.getUrlResponse(GLLiveUtils.getTrophyUrl(username, password, trophyId));
				String[] fields = answer.split("\\|");
				int r = Arrays.asList(fields).indexOf("r");
				final boolean unlocked = r >= 0 && r + 1 < fields.length && "s".equals(fields[r + 1]);
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						if (unlocked)
							notifyTrophy.onTrophyNotifySuccess(activity, trophyId);
						else
							notifyTrophy.onTrophyNotifyFailed(activity, trophyId, answer);
					}
				});
			}
		}).start();
	}

	// Banner greeting the saved GLLive user at the top of the game screen
	public static void popupWelcomeUser(Activity activity, RelativeLayout parentLayout)
	{
		String message = activity.getString(R.string.gllive_welcome_user, getUsername());
		new Thread(new BannerShower(activity, null, null, false, message, parentLayout)).start();
	}

	// Forgets the saved login
	public static void setMPLogout()
	{
		saveUsername("");
		savePassword("");
		saveRemeberme(false);
	}

	public static String getUsername()
	{
		return getPrefs().getString(PREF_USERNAME, "");
	}

	public static String getPassword()
	{
		return getPrefs().getString(PREF_PASSWORD, "");
	}

	public static boolean getRemember()
	{
		return getPrefs().getBoolean(PREF_REMEMBER_ME, false);
	}

	public static void saveUsername(String username)
	{
		getPrefs().edit().putString(PREF_USERNAME, username).commit();
	}

	public static void savePassword(String password)
	{
		getPrefs().edit().putString(PREF_PASSWORD, password).commit();
	}

	public static void saveRemeberme(boolean rememberMe)
	{
		getPrefs().edit().putBoolean(PREF_REMEMBER_ME, rememberMe).commit();
	}

	static SharedPreferences getPrefs()
	{
		return SUtils.getContext().getSharedPreferences(AndroidUtils.prefsFileName, Context.MODE_PRIVATE);
	}
}
