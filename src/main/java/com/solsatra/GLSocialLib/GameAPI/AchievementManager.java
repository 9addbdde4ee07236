package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.games.GamesClient;
import com.solsatra.android.ANMP.GloftBTHM.uc.R;

import java.net.HttpURLConnection;
import java.net.URL;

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

	/**
	 * Resets the player's achievements ("all", or one id): a testing feature of the games
	 * management API, called in the background with the helper's token. Reports Complete when the
	 * API answers 200, else DidNotComplete.
	 */
	void resetAchievement(String id, final Activity activity) {
		connectedClient();
		final String path = "all".equals(id) ? "achievements/reset" : "achievements/" + Uri.encode(id) + "/reset";
		new Thread(new Runnable() {
			@Override
			public void run() {
				String token = GameAPIAndroidGLSocialLib.getGameHelper().mToken;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(activity.getString(R.string.games_management_url) + path).openConnection();
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Authorization", "Bearer " + token);
					int code = connection.getResponseCode();
					connection.disconnect();
					if (code == HttpURLConnection.HTTP_OK) {
						GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
					} else {
						GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Reset achievements failed: HTTP " + code);
					}
				} catch (Exception e) {
					GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Reset achievements failed: " + e.toString());
				}
			}
		}).start();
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
