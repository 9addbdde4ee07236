/*
 * Stand-in for Google Play games' GamesClient (com.google.android.gms.games, the 2013 API), which
 * isn't served from Maven Central. No Google server: connecting signs in the device's stand-in
 * account (StandInAccount) and always succeeds, its callback coming later on the main thread as
 * the real one does. The player's achievements (in StandInAccount) and leaderboard scores (here)
 * are kept for the process's lifetime, and the screens that show them are StandInActivity. Like
 * the real client, it throws IllegalStateException when used while not connected.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.StandInAccount;
import com.google.android.gms.common.StandInActivity;
import com.google.android.gms.common.StandInClient;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class GamesClient extends StandInClient {
	public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
	public static final String ACTION_VIEW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
	public static final String ACTION_VIEW_LEADERBOARD_SCORES = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";
	public static final String EXTRA_ENTRIES = "com.google.android.gms.games.ENTRIES";

	private static final Map<String, Integer> achievements = StandInAccount.ACHIEVEMENTS;
	/** leaderboard id -> the player's best score */
	private static final Map<String, Long> leaderboards = new TreeMap<String, Long>();

	private GamesClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		super(context, callbacks);
	}

	public static class Builder {
		private final Context context;
		private final ConnectionCallbacks callbacks;
		private final OnConnectionFailedListener failedListener;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			this.context = context;
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		public GamesClient create() {
			return new GamesClient(context, callbacks, failedListener);
		}
	}

	public String getCurrentAccountName() {
		checkConnected();
		return accountName;
	}

	public String getCurrentPlayerId() {
		checkConnected();
		return StandInAccount.getPlayerId(accountName);
	}

	public Player getCurrentPlayer() {
		checkConnected();
		final String playerId = StandInAccount.getPlayerId(accountName);
		return new Player() {
			@Override
			public String getDisplayName() {
				return StandInAccount.getDisplayName(playerId);
			}

			@Override
			public Uri getIconImageUri() {
				return Uri.parse("https://games.example/avatars/" + playerId + ".png");
			}
		};
	}

	public void unlockAchievement(String id) {
		checkConnected();
		synchronized (achievements) {
			achievements.put(id, -1);
		}
	}

	public void incrementAchievement(String id, int numSteps) {
		checkConnected();
		synchronized (achievements) {
			Integer steps = achievements.get(id);
			if (steps == null) {
				achievements.put(id, numSteps);
			} else if (steps >= 0) {
				achievements.put(id, steps + numSteps);
			}
		}
	}

	public void submitScore(String leaderboardId, long score) {
		checkConnected();
		synchronized (leaderboards) {
			Long best = leaderboards.get(leaderboardId);
			if (best == null || score > best) {
				leaderboards.put(leaderboardId, score);
			}
		}
	}

	/** The player's achievements, one "id: unlocked" or "id: N steps" line each. */
	public Intent getAchievementsIntent() {
		checkConnected();
		ArrayList<String> entries = new ArrayList<String>();
		synchronized (achievements) {
			for (Map.Entry<String, Integer> e : achievements.entrySet()) {
				entries.add(e.getKey() + ": " + (e.getValue() < 0 ? "unlocked" : e.getValue() + " steps"));
			}
		}
		return screen(ACTION_VIEW_ACHIEVEMENTS, entries);
	}

	/** The player's best score on every leaderboard, one "id: score" line each. */
	public Intent getAllLeaderboardsIntent() {
		checkConnected();
		ArrayList<String> entries = new ArrayList<String>();
		synchronized (leaderboards) {
			for (Map.Entry<String, Long> e : leaderboards.entrySet()) {
				entries.add(e.getKey() + ": " + e.getValue());
			}
		}
		return screen(ACTION_VIEW_LEADERBOARDS, entries);
	}

	/** The player's best score on one leaderboard ("id: score"), or no line without one. */
	public Intent getLeaderboardIntent(String leaderboardId) {
		checkConnected();
		ArrayList<String> entries = new ArrayList<String>();
		synchronized (leaderboards) {
			Long best = leaderboards.get(leaderboardId);
			if (best != null) {
				entries.add(leaderboardId + ": " + best);
			}
		}
		Intent intent = screen(ACTION_VIEW_LEADERBOARD_SCORES, entries);
		intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		return intent;
	}

	private Intent screen(String action, ArrayList<String> entries) {
		Intent intent = new Intent(action);
		intent.setClass(context, StandInActivity.class);
		intent.putStringArrayListExtra(EXTRA_ENTRIES, entries);
		return intent;
	}
}
