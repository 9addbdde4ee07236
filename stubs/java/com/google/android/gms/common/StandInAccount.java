/*
 * Part of the Google Play services stand-in (no such class in the real SDK): the one Google
 * account of the device the stand-in clients sign in with, and the people it knows. Everything
 * is derived from the device's ANDROID_ID: the account name, a numeric Google+ id and a separate
 * games player id, and a few friends whose ids follow the user's own. It also keeps the player's
 * games achievements, as Google's servers do: GamesClient changes them, and the games management
 * API's stand-in (the server stand-in, in the same process) resets them.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.provider.Settings;

import java.util.Map;
import java.util.TreeMap;

public final class StandInAccount {
	public static final int FRIEND_COUNT = 4;

	/** achievement id -> steps taken; an unlocked achievement counts as -1. */
	public static final Map<String, Integer> ACHIEVEMENTS = new TreeMap<String, Integer>();

	private StandInAccount() {
	}

	public static String getAccountName(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null || androidId.length() == 0) {
			androidId = "0";
		}
		return "player." + androidId + "@standin.example";
	}

	/** The account's Google+ person id: 18 digits. */
	public static String getPersonId(String accountName) {
		return numericId("plus:" + accountName);
	}

	/** The account's games player id: another id space than the person ids. */
	public static String getPlayerId(String accountName) {
		return numericId("games:" + accountName);
	}

	public static String[] getFriendIds(String personId) {
		long id = Long.parseLong(personId);
		String[] ids = new String[FRIEND_COUNT];
		for (int i = 0; i < FRIEND_COUNT; i++) {
			ids[i] = String.valueOf(id + i + 1);
		}
		return ids;
	}

	/** Whether the person is the account's user or one of their friends. */
	public static boolean knows(String personId, String otherId) {
		if (personId.equals(otherId)) {
			return true;
		}
		for (String friend : getFriendIds(personId)) {
			if (friend.equals(otherId)) {
				return true;
			}
		}
		return false;
	}

	public static String getDisplayName(String id) {
		return "Player " + id.substring(Math.max(0, id.length() - 4));
	}

	public static String getImageUrl(String id) {
		return "https://plus.example/photos/" + id + ".jpg";
	}

	/** 0 male, 1 female, as Google+ numbers them. */
	public static int getGender(String id) {
		return (id.charAt(id.length() - 1) - '0') % 2;
	}

	private static String numericId(String seed) {
		return String.valueOf(100000000000000000L + (seed.hashCode() & 0x7fffffffL));
	}
}
