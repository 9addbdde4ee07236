/*
 * Bridges native game code to Google Play game services and Google+ through static entry points
 * that the native side calls and results that come back through the native* callbacks rather than
 * return values. Requests are marshalled onto the activity's UI thread, and person and people
 * loads are handed to the worker thread's handler before they are reported. All state is static
 * and shared: the lazily created GameHelper, the requested-client bit mask and the pending-request
 * flags that decide how each sign-in callback is reported. The constructor must run first, then
 * SetRequestedClients if needed, then InitGameAPI, before any other entry point.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Receives GameHelper's sign-in and sign-out callbacks and the Plus person and people load
 * results; the single instance kept in s_instance is passed as the listener for every load.
 */
public class GameAPIAndroidGLSocialLib implements GameHelper.GameHelperListener, PlusClient.OnPeopleLoadedListener,
		PlusClient.OnPersonLoadedListener {
	/**
	 * Opaque bytes stored by SetData and passed back unchanged with every
	 * nativeGameAPICompleteWithData call, so native code can match a result to its request.
	 */
	static byte[] mRawData;

	private Display display;
	/**
	 * Filled once in the constructor; GetWidthPlusOneButton reads its densityDpi.
	 */
	private DisplayMetrics metrics;

	/**
	 * Started by InitGameAPI; person and people callbacks post to its m_handler, so it must be
	 * running before any load result arrives.
	 */
	static GameAPIAndroidGLSocialLibThread m_Thread;

	/**
	 * Set by the constructor; static code uses it as the Plus load listener and for metrics, so it
	 * is null until an instance exists.
	 */
	public static GameAPIAndroidGLSocialLib s_instance;

	/**
	 * Parent view to which the +1 button is added and removed.
	 */
	public static RelativeLayout sFrameLayout = null;
	static Activity mGameActivity;
	static AchievementManager mAchievementManager;
	static LeadearboardManager mLeadearboardManager;

	private static final String TAG = "GAPI_DEBUG";

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to decide which
	 * native callback to fire.
	 */
	public static final int REQUEST_ACHIEVEMENTS = 1001;
	public static final int REQUEST_LEADEARBOARD = 1002;
	public static final int POST_ON_PAGE = 1004;
	public static final int OPEN_BROWSER = 1006;

	// sign in prompt
	public static final int FAILED_SIGN_IN = 1003;
	public static final int RC_UNUSED = 9999;

	// client
	public static final int CLIENT_GAMES = 1;
	/**
	 * Bit flags tested with &; a mask of 3 asks for games and plus, and CLIENT_ALL is 1 | 2 | 4.
	 */
	public static final int CLIENT_PLUS = 2;
	public static final int CLIENT_APPSTATE = 4;
	public static final int CLIENT_ALL = 7;

	public static final String REST_AVATAR = "https://www.googleapis.com/plus/v1/people/me?fields=image";

	/**
	 * Tells onPersonLoaded whether the next loaded person answers GetPlayerAvatar or GetUserData;
	 * set only by GetPlayerAvatar and cleared by the avatar branch.
	 */
	static boolean isAvatarRequest = false;

	/**
	 * Defaults to plus only, so player id, name and avatar use the Plus branches unless games is
	 * requested.
	 */
	protected static int mRequestedClients = CLIENT_PLUS;

	public static boolean isLogged = false;

	//plus one button
	public static boolean canViewOneButton = false;
	/**
	 * Remembered so onResume can initialize the button again with the same link.
	 */
	static public String sOneButtonLink = "";
	public static final int PLUS_ONE_REQUEST_CODE = 1005;

	/**
	 * Goes through getGameHelper, so it creates the helper if none exists yet.
	 */
	public PlusOneButton getPlusOneButton() {
		ConsoleAndroidGLSocialLib.Log_Debug("Google: getPlusOneButton()");
		return getGameHelper().mPlusOneButton;
	}

	// The game helper object. This class is mainly a wrapper around this
	// object.

	protected static GameHelper mHelper = null;

	/**
	 * Set when onResume reconnects the games client, so that the sign-in callback that follows is
	 * absorbed and not reported to native code.
	 */
	static boolean sIsConnectingOnResume = false;

	/**
	 * Copied from InitGameAPI; when true, onResume reconnects the games client of a logged-in
	 * user.
	 */
	static boolean sCallLoginOnResume = false;

	/**
	 * True while an init, sign-in or sign-out is pending; every sign-in and sign-out callback
	 * clears it, and onResume will not reconnect while it is set.
	 */
	static boolean sAuthRequestIsCalling = false;

	/**
	 * Makes the first sign-in callback after InitGameAPI report plain completion, whether the
	 * sign-in worked or not.
	 */
	static boolean sInitRequestIsCalling = false;
	
	/**
	 * Marks a user-started login; onResume combines it with the helper's install flag to resume
	 * that login.
	 */
	static boolean sLoginRequestIsCalling = false;

	/*
	 * Use this method to specify what game clients you want to use before you
	 * call init. If you use any API that requires Play Game Services, you must
	 * include the CLIENT_GAMES flag.
	 */
	public static void SetRequestedClients(int requestedClients) {
		// Read by InitGameAPI when it sets up the helper and by the other entry points at call
		// time, so it should be set before InitGameAPI.
		mRequestedClients = requestedClients;
	}

	/**
	 * Builds the helper lazily from whatever mGameActivity holds at the first call, so the
	 * constructor has to run before any path reaches here.
	 */
	static GameHelper getGameHelper() {
		if (mHelper == null) {
			ConsoleAndroidGLSocialLib.Log_Debug("GameAPIAndroidGLSocialLib create a new GameHelper");
			mHelper = new GameHelper(mGameActivity);
		}
		return mHelper;
	}

	/**
	 * Stores the activity, layout and this instance in statics, so a later instance replaces them
	 * for all static entry points.
	 */
	public GameAPIAndroidGLSocialLib(Activity activity,
			RelativeLayout frameLayout) {
		ConsoleAndroidGLSocialLib.Log_Debug("Google: GameAPIAndroidGLSocialLib constructor");

		mGameActivity = activity;
		s_instance = this;
		sFrameLayout = frameLayout;

		WindowManager wm = (WindowManager) mGameActivity
				.getApplicationContext().getSystemService(
						Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		metrics = new DisplayMetrics();
		display.getMetrics(metrics);
	}

	/**
	 * Returns a pixel width only for a tall button with no annotation: 75 at high density, 100 at
	 * extra high and 150 at extra-extra high, for example 100 on an xhdpi screen; every other
	 * combination gives 0. It reads s_instance, so an instance must exist.
	 */
	public static int GetWidthPlusOneButton(int size, int annotation) {
		// tall button without annotation
		if (size == PlusOneButton.SIZE_TALL
				&& annotation == PlusOneButton.ANNOTATION_NONE) {
			switch (s_instance.metrics.densityDpi) {
			case DisplayMetrics.DENSITY_HIGH:
				return 75;
			case DisplayMetrics.DENSITY_XHIGH:
				return 100;
			case DisplayMetrics.DENSITY_XXHIGH:
				return 150;
			}
		}
		return 0;
	}

	/**
	 * Always 0, whatever size or annotation is asked for.
	 */
	public static int GetHeightPlusOneButton(int size, int annotation) {
		return 0;
	}

	public void SetData(byte[] data) {
		mRawData = data;
	}

	public Activity getGameActivity() {
		return mGameActivity;
	}

	/**
	 * Must be called from the activity's onResume; the work runs on the UI thread.
	 */
	public void onResume() {
		mGameActivity.runOnUiThread(new Runnable() {
			// Override the run() method that will be invoked automatically
			@Override
			public void run() {
				ConsoleAndroidGLSocialLib.Log_Debug("Google: onResume");
				if (mHelper == null) {
					ConsoleAndroidGLSocialLib.Log_Debug("Google: mHelper is null");
				}
				// Sets up the +1 button again only if it is shown and the user is still signed in.
				if (canViewOneButton && mHelper != null && mHelper.isSignedIn()) {
					getGameHelper().mPlusOneButton.initialize(
							mHelper.mPlusClient, sOneButtonLink,
							PLUS_ONE_REQUEST_CODE);
				}
				
				// A login that led to an install or update flow resumes here: if services are
				// still unavailable the current login state is reported through the sign-in
				// callbacks, otherwise the login is retried. Clearing the install flag first stops
				// the flow from being handled twice.
				if(sLoginRequestIsCalling && mHelper.isInstallCalling){
					mHelper.isInstallCalling = false;
					if(mHelper.isGooglePlayServicesAvailable() != ConnectionResult.SUCCESS){
						if(IsLoggedIn())			
							onSignInSucceeded();
						else
							onSignInFailed();
					}else{
						ConnectToService();				
					}
				}else if (sCallLoginOnResume) {
					ConsoleAndroidGLSocialLib.Log_Debug("if sociallib has isLoggedIn = true => call log in to be sure that user is logged in on all clients");
					// Reconnects only a user who is already logged in while no auth request is
					// pending, and only the games client; the flag set first keeps the resulting
					// callback from reaching native code.
					if (sAuthRequestIsCalling == false
							&& IsLoggedIn() == true
							&& GameAPIAndroidGLSocialLib.getGameHelper() != null) {
						try {
							ConsoleAndroidGLSocialLib.Log_Debug("reconnectClients");
							if ((mRequestedClients & CLIENT_GAMES) != 0) {
								sIsConnectingOnResume = true;
								GameAPIAndroidGLSocialLib.getGameHelper()
										.reconnectClients(CLIENT_GAMES);
							}
						} catch (Exception e) {
							ConsoleAndroidGLSocialLib.Log_Debug("Sign out Exception: " + e.toString());
						}
					}
				}

			}
		});
	}

	/**
	 * Runs on the UI thread. The worker thread is started before the helper is set up, so load
	 * callbacks have a handler to post to. The init and auth flags are set before setup so that
	 * the first callback is treated as the init result.
	 */
	public static void InitGameAPI(final boolean callLoginOnResume) {
		ConsoleAndroidGLSocialLib.Log_Debug("Setting up Game Services & Plus Client");

		mGameActivity.runOnUiThread(new Runnable() {
			// Override the run() method that will be invoked automatically
			@Override
			public void run() {
				m_Thread = new GameAPIAndroidGLSocialLibThread();
				m_Thread.start();
				sCallLoginOnResume = callLoginOnResume;
				sAuthRequestIsCalling = true;
				sInitRequestIsCalling = true;
				
				getGameHelper().setup(s_instance, mRequestedClients);
				mAchievementManager = AchievementManager.getInstance();
				mLeadearboardManager = LeadearboardManager.getInstance();
				getGameHelper().onStart(mGameActivity);
			}
		});
	}

	/**
	 * Both flags are set before the sign-in begins, so a callback that fires at once is reported
	 * as a login result; if the call throws, the flags are reset and the failure is reported
	 * directly.
	 */
	public static void ConnectToService() {
		ConsoleAndroidGLSocialLib.Log_Debug("ConnectToService()");
		mGameActivity.runOnUiThread(new Runnable() {
			// Override the run() method that will be invoked automatically
			@Override
			public void run() {
				try {
					sAuthRequestIsCalling = true;
					sLoginRequestIsCalling = true;
					GameAPIAndroidGLSocialLib.getGameHelper().beginUserInitiatedSignIn();
				} catch (Exception e) {
					sAuthRequestIsCalling = false;
					sLoginRequestIsCalling = false;
					nativeGameAPIDidNotComplete("Not logged in! Exception: "
							+ e.toString());
				}
			}
		});
	}

	/**
	 * Success comes back through onSignOutSucceeded; an exception here is only logged.
	 */
	public static void DisconnectFromService() {
		ConsoleAndroidGLSocialLib.Log_Debug("Signing out!!");
		mGameActivity.runOnUiThread(new Runnable() {
			// Override the run() method that will be invoked automatically
			@Override
			public void run() {
				try {
					sAuthRequestIsCalling = true;
					GameAPIAndroidGLSocialLib.getGameHelper().signOut();
				} catch (Exception e) {
					sAuthRequestIsCalling = false;
					ConsoleAndroidGLSocialLib.Log_Debug("Sign out Exception: " + e.toString());
				}
			}
		});
	}

	/**
	 * A user counts as logged in only if the helper exists and is signed in and, when games is
	 * requested, the AchievementManager's games client exists and is connected. Each requested
	 * client must also be connected. For a mask of 2 (plus only), only the helper state and the
	 * Plus client are checked.
	 */
	public static boolean IsLoggedIn() {
		ConsoleAndroidGLSocialLib.Log_Debug("Google: Checking connection!!");

		if (mHelper == null) {
			ConsoleAndroidGLSocialLib.Log_Debug("Google: mHelper is null!!");
			return false;
		} else {
			if (!mHelper.isSignedIn()) {
				ConsoleAndroidGLSocialLib.Log_Debug("Google: is logged out");
				return false;
			}

			if ((mRequestedClients & CLIENT_GAMES) != 0) {

				if (mAchievementManager == null) {
					ConsoleAndroidGLSocialLib.Log_Debug("Google: mAchievementManager is null");
					return false;
				}

				if (mAchievementManager.getGameClient() == null) {
					ConsoleAndroidGLSocialLib.Log_Debug("Google: mAchievementManager.getGameClient() is null");
					return false;
				}

				if (!mAchievementManager.getGameClient().isConnected()) {
					ConsoleAndroidGLSocialLib.Log_Debug("Google: mAchievementManager.getGameClient() is not connected");
					return false;
				}

				if (AchievementManager.getInstance() == null) {
					ConsoleAndroidGLSocialLib.Log_Debug("Google: AchievementManager.getInstance() is null");
					return false;
				}

				if (AchievementManager.getInstance().getGameClient() == null
						|| !AchievementManager.getInstance().getGameClient()
								.isConnected()) {
					ConsoleAndroidGLSocialLib.Log_Debug("Google: AchievementManager.getInstance() is not connected");
					return false;
				}

			}

			// Any exception from the client getters counts as not logged in.
			try {

				if ((mRequestedClients & CLIENT_GAMES) != 0) {
					if (!getGameHelper().getGamesClient().isConnected()) {
						ConsoleAndroidGLSocialLib.Log_Debug("Google: GameClient is not connected!");
						return false;
					}
				}

				if ((mRequestedClients & CLIENT_PLUS) != 0) {
					if (!getGameHelper().getPlusClient().isConnected()) {
						ConsoleAndroidGLSocialLib.Log_Debug("Google: PlusClient is not connected!");
						return false;
					}
				}

			} catch (Exception e) {
				ConsoleAndroidGLSocialLib.Log_Debug("Google: Exception in isLoggedIn: " + e.toString());

				return false;
			}

			if (mHelper != null && mHelper.isSignedIn()) {
				return true;
			}

			return false;
		}
	}

	/**
	 * Returns the helper's token field without checking login, and creates the helper if needed.
	 */
	public static String GetAccessToken() {
		ConsoleAndroidGLSocialLib.Log_Debug("GetAccessToken");

		return getGameHelper().mToken;
	}

	/**
	 * Answers through the native callbacks. When both bits are set the games player id wins; for
	 * example, mask 3 reports getCurrentPlayerId and never the Plus id.
	 */
	public static void GetPlayerID() {
		if (IsLoggedIn() == true) {
			try {
				if ((mRequestedClients & CLIENT_GAMES) != 0) {
					nativeGameAPICompleteWithData(getGameHelper().getGamesClient()
							.getCurrentPlayerId(), false, mRawData);
				} else if ((mRequestedClients & CLIENT_PLUS) != 0) {
					nativeGameAPICompleteWithData(getGameHelper().getPlusClient()
							.getCurrentPerson().getId(), false, mRawData);
				} else {
					nativeGameAPIDidNotComplete("No Game Client & no Plus Client");
				}

			} catch (Exception e) {
				nativeGameAPIDidNotComplete("Not logged in! Exception: "
						+ e.toString());
			}
		} else {
			nativeGameAPIDidNotComplete("Not logged in!");
		}
	}

	/**
	 * Same order as GetPlayerID: the games display name first, then the Plus person's name.
	 */
	public static void GetPlayerName() {
		if (IsLoggedIn() == true) {
			try {
				if ((mRequestedClients & CLIENT_GAMES) != 0) {
					nativeGameAPICompleteWithData(getGameHelper().getGamesClient()
							.getCurrentPlayer().getDisplayName(), false, mRawData);
				} else if ((mRequestedClients & CLIENT_PLUS) != 0) {
					nativeGameAPICompleteWithData(getGameHelper().getPlusClient()
							.getCurrentPerson().getDisplayName(), false, mRawData);
				} else {
					nativeGameAPIDidNotComplete("No Game Client & no Plus Client");
				}

			} catch (Exception e) {
				nativeGameAPIDidNotComplete("Not logged in! Exception: "
						+ e.toString());
			}
		} else {
			nativeGameAPIDidNotComplete("Not logged in!");
		}
	}

	/**
	 * Does not call IsLoggedIn; a missing helper or client throws, and the catch reports it as not
	 * logged in. playerID is only logged.
	 */
	public static void GetPlayerAvatar() {
		try {
			String playerID = "";
			if ((mRequestedClients & CLIENT_GAMES) != 0) {
				playerID = mHelper.getGamesClient().getCurrentPlayerId();
			} else if ((mRequestedClients & CLIENT_PLUS) != 0) {
				playerID = mHelper.getPlusClient().getCurrentPerson()
						.getId();
			} else {
				nativeGameAPIDidNotComplete("No Game Client & no Plus Client");
				return;
			}

			ConsoleAndroidGLSocialLib.Log_Debug("Google: GetPlayerAvatar(). Getting URL. playerID = "
					+ playerID);

			// For the avatar, plus is preferred over games, unlike GetPlayerID. The plus result
			// arrives asynchronously in onPersonLoaded, for the plus person's own id (playerID is
			// the games player id when both clients are requested).
			if (mHelper.getPlusClient() != null
					&& (mRequestedClients & CLIENT_PLUS) != 0) {
				// The current person's own id is loaded, so the result describes the signed-in
				// user.
				String personId = getGameHelper().getPlusClient().getCurrentPerson().getId();
				// This flag sends the next onPersonLoaded to the avatar branch, not to the JSON
				// user-data branch. It is set before the load starts, which may end at once.
				isAvatarRequest = true;
				getGameHelper().getPlusClient().loadPerson(s_instance, personId);

			} else {
				// Games fallback, used only when plus is not requested; it answers at once with
				// the icon URI as a string.
				if (mHelper.getGamesClient() != null
						&& (mRequestedClients & CLIENT_GAMES) != 0) {

					Player currentPlayer = mHelper.getGamesClient().getCurrentPlayer();

					if (currentPlayer == null) {
						nativeGameAPIDidNotComplete("currentPlayer is null");
					} else {

						Uri imageUri = currentPlayer.getIconImageUri();

						// check for null
						if (imageUri == null) {
							nativeGameAPIDidNotComplete("currentPlayer does not have an image");
						} else {

							String url = imageUri.toString();
							if (url == null) {
								nativeGameAPIDidNotComplete("currentPlayer does not have an image");
							} else {
								ConsoleAndroidGLSocialLib.Log_Debug("Google: onPersonLoaded: avatarUrl = "
										+ url);

								nativeGameAPICompleteWithData(url, false,
										mRawData);
							}
						}
					}
				} else {
					nativeGameAPIDidNotComplete("No Game Client & no Plus Client");
				}
			}
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString());
		}
	}

	/**
	 * Each achievement and leaderboard call delegates to its manager and reports only failures
	 * here, including a manager that is still null before InitGameAPI.
	 */
	public static void UnlockAchievement(String AchievementID) {
		try {
			mAchievementManager.unlockAchievement(AchievementID);
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString() + " " + e.getMessage());
		}
	}

	public static void IncrementAchievement(String AchievementID, int steps) {
		try {
			mAchievementManager.incrementAchievement(AchievementID, steps);
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString());
		}
	}

	
	public static void ShowAchievements() {
		try {
			mAchievementManager.showAchievements();
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString());
		}
	}

	/**
	 * Passes "all" together with the activity, so the reset covers every achievement.
	 */
	public static void ResetAchievements() {
		try {
			mAchievementManager.resetAchievement("all", mGameActivity);
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString());
		}
	}

	/**
	 * The manager takes the score first and the leaderboard id second.
	 */
	public static void SubmitScore(String leadearboardID, int score) {
		try {
			mLeadearboardManager.submitScore(score, leadearboardID);
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString());
		}
	}

	public static void ShowLeadearboardWithId(String leadearboardID) {
		try {
			mLeadearboardManager.ShowLeadearboard(leadearboardID);
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString());
		}
	}

	public static void ShowAllLeadearboards() {
		try {

			mLeadearboardManager.showAllLeadearboards();
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString());
		}
	}

	/**
	 * Must be forwarded from the activity; only the request codes listed below are handled.
	 */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		
		ConsoleAndroidGLSocialLib.Log_Debug("Google: onActivityResult() requestCode=" + requestCode
				+ " and resultCode=" + responseCode);
		
		switch (requestCode) {
		case REQUEST_ACHIEVEMENTS:
		// Closing the achievements or leaderboard screen reports completion whatever the result
		// code is.
		case REQUEST_LEADEARBOARD: {
			nativeGameAPIComplete();
			break;
		}
		
		case OPEN_BROWSER: {
			ConsoleAndroidGLSocialLib.Log_Debug("OPEN_BROWSER: resultCode="+responseCode);
			// Cleared so onResume does not handle the same install flow again; unlike onResume,
			// success here also needs RESULT_OK.
			mHelper.isInstallCalling = false;
			
			if(mHelper.isGooglePlayServicesAvailable() != ConnectionResult.SUCCESS){
				if(IsLoggedIn() == true && responseCode == Activity.RESULT_OK)			
					onSignInSucceeded();
				else
					onSignInFailed();
			}else{
				ConnectToService();				
			}
			break;
		}
		case FAILED_SIGN_IN: {
			// Sign-in resolution results go back to the helper, which then calls onSignInSucceeded
			// or onSignInFailed.
			mHelper.onActivityResult(requestCode, responseCode, intent);
			break;
		}
		case POST_ON_PAGE: {
			if (responseCode == Activity.RESULT_OK) {
				nativeGameAPIComplete();
			} else {
				nativeGameAPIDidNotComplete("User Canceled!");
			}
			break;
		}
		// Any result other than RESULT_CANCELED counts as a +1.
		case PLUS_ONE_REQUEST_CODE: {
			ConsoleAndroidGLSocialLib.Log_Debug("PLUS_ONE_REQUEST_CODE: resultCode=" + responseCode);
			if (responseCode == Activity.RESULT_CANCELED) {
				// We don't set +1 for this app.
			} else {
				ConsoleAndroidGLSocialLib.Log_Debug("onPlusOneButton: You set +1 for this app!");
				nativeGameAPIDidPlusOneButton();
			}
			break;
		}
		}
	}

	/**
	 * The share intent is built on the calling thread and started on the UI thread; its result
	 * returns as POST_ON_PAGE. The link serves both as the content URL and as the call-to-action
	 * URL.
	 */
	public static void PostToWall(final String message, final String link,
			final String caption, final String deepLinkId) {
		ConsoleAndroidGLSocialLib.Log_Info("postToWall()");
		ConsoleAndroidGLSocialLib.Log_Info("postToWall() msg: " + message);
		ConsoleAndroidGLSocialLib.Log_Info("postToWall() link: " + link);
		ConsoleAndroidGLSocialLib.Log_Info("postToWall() actionLabel: "
				+ caption);
		ConsoleAndroidGLSocialLib.Log_Info("postToWall() deepLinkID: "
				+ deepLinkId);

		if ((mRequestedClients & CLIENT_PLUS) == 0) {
			nativeGameAPIDidNotComplete("No Plus Client");
		} else {

			Uri contentURI = Uri.parse(link);

			final Intent shareIntent = new PlusShare.Builder(mGameActivity,
					mHelper.getPlusClient()).setText(message)
					.setType("text/plain").setContentUrl(contentURI)
					.addCallToAction(caption, contentURI, deepLinkId)
					.setContentDeepLinkId(deepLinkId).getIntent();

			mGameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mGameActivity.startActivityForResult(shareIntent,
							POST_ON_PAGE);
				}
			});

		}
	}

	// plus one button
	public static PlusOneButton.OnPlusOneClickListener sPlusOneListener = new PlusOneButton.OnPlusOneClickListener() {
		// Installed on the button by insideShowPlusOneButton. A sign-in started from here ends in
		// the else branch of onSignInSucceeded or onSignInFailed, which reports a login result and
		// not a +1.
		@Override
		public void onPlusOneClick(final Intent intent) {
			mGameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					ConsoleAndroidGLSocialLib
							.Log_Debug(" PlusOneButton.OnPlusOneClickListener()");

					// If the user is already signed in, the +1 intent is started; its result
					// comes back as PLUS_ONE_REQUEST_CODE. Otherwise a login is started, with its
					// flags set so the result is reported to native code.
					if (mHelper.isSignedIn()) {
						mGameActivity.startActivityForResult(intent, PLUS_ONE_REQUEST_CODE);
					} else {
						ConsoleAndroidGLSocialLib
								.Log_Debug(" PlusOneButton.OnPlusOneClickListener() mHelper.beginUserInitiatedSignIn()");
						sAuthRequestIsCalling = true;
						sLoginRequestIsCalling = true;
						mHelper.beginUserInitiatedSignIn();
					}

				}

			});

		}
	};

	/**
	 * Both overloads only act once the helper exists.
	 */
	public static void ShowPlusOneButton(final String sLink) {
		mGameActivity.runOnUiThread(new Runnable() {
			// Override the run() method that will be invoked automatically
			@Override
			public void run() {
				if(mHelper!=null){
					getGameHelper().mPlusOneButton.setSize(PlusOneButton.SIZE_STANDARD);
					getGameHelper().mPlusOneButton.setAnnotation(PlusOneButton.ANNOTATION_INLINE);
					// The short form uses the standard size, the inline annotation and zero margins.
					insideShowPlusOneButton(sLink,0,0);
				}
			}
		});
	}
	
	public static void ShowPlusOneButton(final String sLink, final int size, final int annotation, final int lmargin, final int tmargin) {
		mGameActivity.runOnUiThread(new Runnable() {
			// Override the run() method that will be invoked automatically
			@Override
			public void run() {
				if(mHelper!=null){
					getGameHelper().mPlusOneButton.setSize(size);
					getGameHelper().mPlusOneButton.setAnnotation(annotation);
					insideShowPlusOneButton(sLink,lmargin,tmargin);
				}
			}
		});
	}

	/**
	 * Does nothing unless the user is signed in, and reports nothing to native code. The button is
	 * removed before it is added because addView rejects a view that already has a parent. Its
	 * layout params are read only after addView has given it RelativeLayout params, which the cast
	 * needs.
	 */
	public static void insideShowPlusOneButton(final String sLink, int lmargin, int tmargin) {
		try {
			if(mHelper!=null && mHelper.isSignedIn()){
				getGameHelper().mPlusOneButton.setOnPlusOneClickListener(sPlusOneListener);
				sOneButtonLink = sLink;	
				
				ConsoleAndroidGLSocialLib.Log_Debug("Google:  mHelper.mPlusOneButton.initialize");
				
				getGameHelper().mPlusOneButton.initialize(mHelper.mPlusClient, sOneButtonLink, PLUS_ONE_REQUEST_CODE);
				
				ConsoleAndroidGLSocialLib.Log_Debug("Google: GameAPIAndroidGLSocialLib ShowPlusOneButton");
				canViewOneButton = true;
				
				sFrameLayout.removeViewInLayout(mHelper.mPlusOneButton);
				sFrameLayout.addView(mHelper.mPlusOneButton);
				
				// set the margins of the button
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mHelper.mPlusOneButton.getLayoutParams();
				params.leftMargin = lmargin;
				params.topMargin = tmargin;
				getGameHelper().mPlusOneButton.setLayoutParams(params);
			}
		} catch (Exception e) {
			ConsoleAndroidGLSocialLib.Log_Debug("Google: Error on initialize mPlusOneButton: " + e.toString());
		}
	}
	
		

	/**
	 * Removes the button only if it was shown; clearing canViewOneButton also stops onResume from
	 * initializing it again.
	 */
	public static void HidePlusOneButton() {
		mGameActivity.runOnUiThread(new Runnable() {
			// Override the run() method that will be invoked
			// automatically
			@Override
			public void run() {
				if(canViewOneButton && mHelper!=null){
					ConsoleAndroidGLSocialLib.Log_Debug("Google: GameAPIAndroidGLSocialLib HidePlusOneButton");
					canViewOneButton = false;
					sFrameLayout.removeView(mHelper.mPlusOneButton);
				}
			}
		});
	}

	// profile data
	public static void GetUserData(String userID) {
		// The result arrives in onPersonLoaded as a JSON array with one object; if a
		// GetPlayerAvatar request is still pending, that flag sends this result down the avatar
		// branch.
		try {
			if ((mRequestedClients & CLIENT_PLUS) == 0) {
				nativeGameAPIDidNotComplete("No Plus Client");
			} else {
				mHelper.getPlusClient().loadPerson(s_instance, userID);
			}
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString());
		}
	}

	/**
	 * The result arrives in onPeopleLoaded; its nextPageToken is not used, so only the first page
	 * is reported.
	 */
	public static void GetFriends() {
		try {
			if ((mRequestedClients & CLIENT_PLUS) == 0) {
				nativeGameAPIDidNotComplete("No Plus Client");
			} else {
				mHelper.getPlusClient().loadPeople(s_instance, 0);
			}
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString());
		}
	}

	/**
	 * The filter, count and offset arguments are ignored; this behaves exactly like GetFriends.
	 */
	public static void GetFriendsData(final boolean bIncludeAppFriend, final boolean bIncludeNonAppFriends, final int iCount, final int iOffset) {
		try {
			GetFriends();
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString());
		}
	}

	/**
	 * uids and names are comma-separated lists paired by index; for example, "a,b" with empty
	 * names uses "a" and "b" as the names too. A non-empty names list needs at least as many
	 * entries as uids. A null message only skips the log line.
	 */
	public static void sendGameRequestToFriends(final String uids, final String message, final String names) {		
		if((uids == null) || uids.isEmpty())
		{
			nativeGameAPIDidNotComplete("You didn't select any user to get your invitation!");
			return;
		}
		
		if(message != null){
			ConsoleAndroidGLSocialLib.Log_Info("sendGameRequestToFriends() message: "+message);
		}

		if(uids != null){
			ConsoleAndroidGLSocialLib.Log_Info("sendGameRequestToFriends() uids: "+uids);
		}
		
		if ((mRequestedClients & CLIENT_PLUS) == 0) {
			nativeGameAPIDidNotComplete("No Plus Client");
		} else {
			
			ArrayList<Person> recipients = new ArrayList<Person>();

			String[] strIDs = uids.split(",");
			String[] strNames;

			// without names the ids are used as names
			if(names != null && !(names.equals(""))){
				strNames = names.split(",");
			}else{
				strNames = strIDs;
			}
					
			for (int index = 0; index < strIDs.length; ++index) {
				Person p = PlusShare.createPerson(strIDs[index], strNames[index]);
				recipients.add(p);
			}
			
			final Intent shareIntent = new PlusShare.Builder(mGameActivity, mHelper.getPlusClient())
					.setText(message)
					.setType("text/plain")
					.setRecipients(recipients)
					.getIntent();
					
			mGameActivity.runOnUiThread(new Runnable() {
				   @Override
				   public void run() {
					   mGameActivity.startActivityForResult(shareIntent, POST_ON_PAGE);
				   }
			});
		}
	}

	/**
	 * The work is posted to the worker thread's handler, so native callbacks for loaded persons
	 * run there and not on the caller's thread.
	 */
	@Override
	public void onPersonLoaded(final ConnectionResult status, final Person person) {
		ConsoleAndroidGLSocialLib.Log_Debug("Google: onPersonLoaded");
		GameAPIAndroidGLSocialLibThread.m_handler.post(new Runnable() {
			public void run() {
				if(person == null){
					nativeGameAPIDidNotComplete("person is null!");
				}else if(status == null){
					nativeGameAPIDidNotComplete("status is null!");
				}else if (status.getErrorCode() == ConnectionResult.SUCCESS) {
					// The flag is cleared before reporting, so the next load goes to the JSON
					// branch again.
					if (isAvatarRequest) {
						isAvatarRequest = false;
						if(person.hasImage()){
							String avatarUrl = person.getImage().getUrl();
	
							ConsoleAndroidGLSocialLib.Log_Debug("Google: onPersonLoaded: avatarUrl = "
									+ avatarUrl);
	
							nativeGameAPICompleteWithData(avatarUrl, false, mRawData);
						}else{
							nativeGameAPIDidNotComplete("Person does not have an image!");
						}
					} else {
						// fill out the json array
						JSONArray data = new JSONArray();
						// The array is sent from the finally block, after any JSONException has
						// been reported.
						try {
							JSONObject object = new JSONObject();
							object.put("id", person.getId());
							object.put("name", person.getDisplayName());
							object.put("gender", person.getGender());
							if (person.hasImage())
								object.put("picture", person.getImage().getUrl());
							data.put(object);
						} catch (JSONException e) {
							ConsoleAndroidGLSocialLib.Log_Debug("Google: GetUserData() Exception: "
									+ e.toString());
							nativeGameAPIDidNotComplete("JSONException: "
									+ e.toString());
						}
						finally{
							// communicate the result to the native side
							nativeGameAPICompleteWithData(data.toString(), false,
									mRawData);
						}
					}
				} else {
					ConsoleAndroidGLSocialLib.Log_Major_Error(
							"Error when listing people: " + status);
					nativeGameAPIDidNotComplete("Error when listing people: "
							+ status);
				}
			}
		});
	}

	/**
	 * Each non-null person becomes one JSON object with id, name, gender and, if present, picture;
	 * nulls are skipped. The buffer is closed in finally only after every field has been copied
	 * into the JSON, and then the array is sent even when it is empty.
	 */
	@Override
	public void onPeopleLoaded(final ConnectionResult status, final PersonBuffer personBuffer,
			String nextPageToken) {
		ConsoleAndroidGLSocialLib.Log_Debug("onPeopleLoaded");
		GameAPIAndroidGLSocialLibThread.m_handler.post(new Runnable() {
			public void run() {
				if(personBuffer == null){
					nativeGameAPIDidNotComplete("personBuffer is null!");
				}else if(status == null){
					nativeGameAPIDidNotComplete("status is null!");
				}else
				if (status.getErrorCode() == ConnectionResult.SUCCESS) {
					// fill out the json array
					JSONArray data = new JSONArray();
					try {
						int count = personBuffer.getCount();
						for (int i = 0; i < count; i++) {
							try {
								JSONObject object = new JSONObject();
								Person person = personBuffer.get(i);
								if (person != null) {
									object.put("id", person.getId());
									object.put("name", person.getDisplayName());
									object.put("gender", person.getGender());
									if (person.hasImage())
										object.put("picture", person.getImage()
												.getUrl());
									data.put(object);
								}
							} catch (JSONException e) {
								ConsoleAndroidGLSocialLib.Log_Debug("Google: GetUserData() Exception: "
										+ e.toString());
								nativeGameAPIDidNotComplete("JSONException: "
										+ e.toString());
							}
						}
					} finally {
						personBuffer.close();
						// communicate the result to the native side
						nativeGameAPICompleteWithData(data.toString(), false,
								mRawData);
					}
				} else {
					ConsoleAndroidGLSocialLib.Log_Major_Error(
							"Error when listing people: " + status);
					nativeGameAPIDidNotComplete("Error when listing people: "
							+ status);
				}
			}
		});

	}

	public static native void nativeInit();

	/**
	 * Implemented in native code; every call in this class passes false for isAvatar.
	 */
	public static native void nativeGameAPIDidPlusOneButton();

	public static native void nativeGameAPIComplete();

	public static native void nativeGameAPIDidNotComplete(String nsError);

	public static native void nativeGameAPICompleteWithData(String str,
			boolean isAvatar, byte[] data);

	/**
	 * When the init flag is set, a failure still reports plain completion so native init can
	 * finish. A resume reconnect fails silently. Only a login that was asked for reports "Sign In
	 * Failed!". For example, a failed reconnect from onResume triggers no native callback.
	 */
	@Override
	public void onSignInFailed() {
		sAuthRequestIsCalling = false;
		ConsoleAndroidGLSocialLib.Log_Debug("onSignInFailed");
		if (sInitRequestIsCalling) {
			sInitRequestIsCalling = false;		
			nativeGameAPIComplete();
		}else if(sIsConnectingOnResume){
			sIsConnectingOnResume = false;
		}
		else{
			sLoginRequestIsCalling = false;
			nativeGameAPIDidNotComplete("Sign In Failed!");
		}
	}

	/**
	 * Same order as onSignInFailed: the init result first, then a silent resume reconnect, then
	 * the login completion.
	 */
	@Override
	public void onSignInSucceeded() {
		sAuthRequestIsCalling = false;
		ConsoleAndroidGLSocialLib.Log_Debug("onSignInSucceeded");
		if (sInitRequestIsCalling) {
			sInitRequestIsCalling = false;		
			nativeGameAPIComplete();
		}
		else if(sIsConnectingOnResume){
			sIsConnectingOnResume = false;
		}
		else{
			sLoginRequestIsCalling = false;
			nativeGameAPIComplete();
		}
	}


	/**
	 * Reports completion for DisconnectFromService.
	 */
	@Override
	public void onSignOutSucceeded() {
		sAuthRequestIsCalling = false;
		ConsoleAndroidGLSocialLib.Log_Debug("onSignOutSucceeded");
		nativeGameAPIComplete();
	}

	/**
	 * Returns null unless the games bit is requested; getPlusClient makes no such check.
	 */
	public GamesClient getGameClient() {
		if ((mRequestedClients & CLIENT_GAMES) != 0) {
			return mHelper.getGamesClient();
		} else {
			return null;
		}
	}

	public PlusClient getPlusClient() {
		return mHelper.getPlusClient();
	}

	protected String getScopes() {
		return mHelper.getScopes();
	}

}
