package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.GamesClient;

/**
 * The player's leaderboards, through the games client of GameAPIAndroidGLSocialLib. submitScore
 * reports nativeGameAPIComplete when done; the leaderboard screens report through the lib's
 * onActivityResult (REQUEST_LEADEARBOARD). Without a games client, or when it is not connected,
 * they throw, and the lib reports the failure.
 */
class LeadearboardManager {
	private static LeadearboardManager sInstance;

	static synchronized LeadearboardManager getInstance() {
		if (sInstance == null) {
			sInstance = new LeadearboardManager();
		}
		return sInstance;
	}

	void submitScore(int score, String leadearboardId) {
		connectedClient().submitScore(leadearboardId, score);
		GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
	}

	void ShowLeadearboard(String leadearboardId) {
		show(connectedClient().getLeaderboardIntent(leadearboardId));
	}

	void showAllLeadearboards() {
		show(connectedClient().getAllLeaderboardsIntent());
	}

	private void show(final Intent intent) {
		final Activity activity = GameAPIAndroidGLSocialLib.mGameActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.startActivityForResult(intent, GameAPIAndroidGLSocialLib.REQUEST_LEADEARBOARD);
			}
		});
	}

	private GamesClient connectedClient() {
		GamesClient client = GameAPIAndroidGLSocialLib.s_instance.getGameClient();
		if (client == null) {
			throw new IllegalStateException("No Game Client");
		}
		if (!client.isConnected()) {
			throw new IllegalStateException("Game Client is not connected");
		}
		return client;
	}
}
