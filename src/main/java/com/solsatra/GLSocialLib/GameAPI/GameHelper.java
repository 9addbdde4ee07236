package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;

/**
 * Signs the player in to the requested Google clients (games, plus), one client after the
 * other, and tells the listener once: onSignInSucceeded when all are connected, onSignInFailed
 * when one fails. After a sign-in, mToken gets an OAuth token for the clients' scopes, in the
 * background (null until then). signOut always ends in onSignOutSucceeded.
 */
class GameHelper implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();

		void onSignOutSucceeded();
	}

	static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
	static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
	static final String SCOPE_APPSTATE = "https://www.googleapis.com/auth/appstate";
	static final String PLAY_SERVICES_MARKET_URL = "market://details?id=com.google.android.gms";

	Activity mActivity;
	GameHelperListener mListener;
	int mRequestedClients = 0;

	GamesClient mGamesClient;
	PlusClient mPlusClient;
	PlusOneButton mPlusOneButton;

	// set while the Play services install page, opened from a sign-in, is shown
	boolean isInstallCalling = false;

	// OAuth token for getScopes(), fetched after each sign-in
	volatile String mToken;

	boolean mSignedIn = false;
	boolean mConnecting = false;
	int mConnectedClients = 0;
	int mClientCurrentlyConnecting = 0;

	GameHelper(Activity activity) {
		mActivity = activity;
		mPlusOneButton = new PlusOneButton(activity);
	}

	void setup(GameHelperListener listener, int clientsToUse) {
		mListener = listener;
		mRequestedClients = clientsToUse;
		if ((clientsToUse & GameAPIAndroidGLSocialLib.CLIENT_GAMES) != 0) {
			mGamesClient = new GamesClient.Builder(mActivity, this, this).create();
		}
		if ((clientsToUse & GameAPIAndroidGLSocialLib.CLIENT_PLUS) != 0) {
			mPlusClient = new PlusClient.Builder(mActivity, this, this).build();
		}
	}

	/** The silent sign-in at start. */
	void onStart(Activity activity) {
		mActivity = activity;
		startConnections();
	}

	/**
	 * The sign-in the player asked for. Without Play services, their install page is opened for
	 * OPEN_BROWSER instead. A sign-in already running gives the answer for this one too.
	 */
	void beginUserInitiatedSignIn() {
		if (mSignedIn) {
			mListener.onSignInSucceeded();
			return;
		}
		if (isGooglePlayServicesAvailable() != ConnectionResult.SUCCESS) {
			isInstallCalling = true;
			mActivity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_SERVICES_MARKET_URL)),
					GameAPIAndroidGLSocialLib.OPEN_BROWSER);
			return;
		}
		if (mConnecting) {
			return;
		}
		startConnections();
	}

	void signOut() {
		if (mGamesClient != null) {
			mGamesClient.disconnect();
		}
		if (mPlusClient != null) {
			mPlusClient.disconnect();
		}
		mSignedIn = false;
		mConnecting = false;
		mConnectedClients = 0;
		mToken = null;
		mListener.onSignOutSucceeded();
	}

	/** Drops and remakes the given clients' connections; ends in the listener's callbacks. */
	void reconnectClients(int whichClients) {
		if (mGamesClient != null && (whichClients & GameAPIAndroidGLSocialLib.CLIENT_GAMES) != 0) {
			mGamesClient.disconnect();
		}
		if (mPlusClient != null && (whichClients & GameAPIAndroidGLSocialLib.CLIENT_PLUS) != 0) {
			mPlusClient.disconnect();
		}
		startConnections();
	}

	boolean isSignedIn() {
		return mSignedIn;
	}

	int isGooglePlayServicesAvailable() {
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
	}

	GamesClient getGamesClient() {
		return mGamesClient;
	}

	PlusClient getPlusClient() {
		return mPlusClient;
	}

	/** The result of a sign-in resolution (FAILED_SIGN_IN): OK tries again, else it failed. */
	void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != GameAPIAndroidGLSocialLib.FAILED_SIGN_IN) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			startConnections();
		} else {
			mConnecting = false;
			mListener.onSignInFailed();
		}
	}

	/** The OAuth scopes of the requested clients, space-separated. */
	String getScopes() {
		StringBuilder scopes = new StringBuilder();
		if ((mRequestedClients & GameAPIAndroidGLSocialLib.CLIENT_GAMES) != 0) {
			scopes.append(SCOPE_GAMES);
		}
		if ((mRequestedClients & GameAPIAndroidGLSocialLib.CLIENT_PLUS) != 0) {
			if (scopes.length() > 0)
				scopes.append(' ');
			scopes.append(SCOPE_PLUS_LOGIN);
		}
		if ((mRequestedClients & GameAPIAndroidGLSocialLib.CLIENT_APPSTATE) != 0) {
			if (scopes.length() > 0)
				scopes.append(' ');
			scopes.append(SCOPE_APPSTATE);
		}
		return scopes.toString();
	}

	void startConnections() {
		mConnecting = true;
		mConnectedClients = 0;
		connectNextClient();
	}

	void connectNextClient() {
		int pending = mRequestedClients & ~mConnectedClients;
		if (mGamesClient != null && (pending & GameAPIAndroidGLSocialLib.CLIENT_GAMES) != 0) {
			mClientCurrentlyConnecting = GameAPIAndroidGLSocialLib.CLIENT_GAMES;
			if (mGamesClient.isConnected())
				onConnected(null);
			else
				mGamesClient.connect();
		} else if (mPlusClient != null && (pending & GameAPIAndroidGLSocialLib.CLIENT_PLUS) != 0) {
			mClientCurrentlyConnecting = GameAPIAndroidGLSocialLib.CLIENT_PLUS;
			if (mPlusClient.isConnected())
				onConnected(null);
			else
				mPlusClient.connect();
		} else {
			succeedSignIn();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		ConsoleAndroidGLSocialLib.Log_Debug("GameHelper: client " + mClientCurrentlyConnecting + " connected");
		mConnectedClients |= mClientCurrentlyConnecting;
		connectNextClient();
	}

	@Override
	public void onDisconnected() {
		mSignedIn = false;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		ConsoleAndroidGLSocialLib.Log_Debug("GameHelper: connection failed: " + result);
		mConnecting = false;
		mSignedIn = false;
		mListener.onSignInFailed();
	}

	void succeedSignIn() {
		mConnecting = false;
		mSignedIn = true;
		fetchToken();
		mListener.onSignInSucceeded();
	}

	/** The token is asked for off the main thread, as Play services requires. */
	void fetchToken() {
		final String accountName;
		if (mPlusClient != null) {
			accountName = mPlusClient.getAccountName();
		} else if (mGamesClient != null) {
			accountName = mGamesClient.getCurrentAccountName();
		} else {
			accountName = null;
		}
		final String scope = "oauth2:" + getScopes();
		mToken = null;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mToken = GoogleAuthUtil.getToken(mActivity, accountName, scope);
				} catch (Exception e) {
					ConsoleAndroidGLSocialLib.Log_Debug("GameHelper: no token: " + e.toString());
				}
			}
		}).start();
	}
}
