package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.GamesClient;

/**
 * The player's achievements, through the games client of GameAPIAndroidGLSocialLib. Unlock and
 * increment report nativeGameAPIComplete when done; the achievements screen reports through the
 * lib's onActivityResult (REQUEST_ACHIEVEMENTS). Without a games client, or when it is not
 * connected, they throw, and the lib reports the failure.
 */
class AchievementManager {
	private static AchievementManager sInstance;

	static synchronized AchievementManager getInstance() {
		if (sInstance == null) {
			sInstance = new AchievementManager();
		}
		return sInstance;
	}

	GamesClient getGameClient() {
		return GameAPIAndroidGLSocialLib.s_instance.getGameClient();
	}

	void unlockAchievement(String id) {
		connectedClient().unlockAchievement(id);
		GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
	}

	void incrementAchievement(String id, int steps) {
		connectedClient().incrementAchievement(id, steps);
		GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
	}

	void showAchievements() {
		final Intent intent = connectedClient().getAchievementsIntent();
		final Activity activity = GameAPIAndroidGLSocialLib.mGameActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.startActivityForResult(intent, GameAPIAndroidGLSocialLib.REQUEST_ACHIEVEMENTS);
			}
		});
	}

	/** Resets the player's achievements ("all", or one id): a testing feature of the games management API. */
	void resetAchievement(String id, Activity activity) {
		connectedClient();
		// issue 10: reset through the games management API with the helper's token
		GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Reset achievements is not available");
	}

	private GamesClient connectedClient() {
		GamesClient client = getGameClient();
		if (client == null) {
			throw new IllegalStateException("No Game Client");
		}
		if (!client.isConnected()) {
			throw new IllegalStateException("Game Client is not connected");
		}
		return client;
	}
}
