/*
 * Part of the Renren mobile SDK stand-in (no such class in the real SDK): the users it knows.
 * The device's user has a uid derived from the device's ANDROID_ID; every user's name (unless a
 * test has renamed them), pictures and gender derive from their uid, and a user's friends are the
 * next few uids.
 */
package com.renren.mobile.rmsdk.core;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public final class StandInUsers {
	public static final int FRIEND_COUNT = 5;

	private StandInUsers() {
	}

	/** Between 200000000 and 468435455: it fits an int, as Renren uids did. */
	public static long uidForDevice(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			androidId = "";
		}
		return 200000000L + (androidId.hashCode() & 0x0fffffff);
	}

	/** The names that tests gave: a user's own name may be any text, or none (null). */
	private static final Map<Long, String> names = new HashMap<>();

	public static synchronized void rename(long uid, String name) {
		names.put(uid, name);
	}

	public static synchronized String name(long uid) {
		return names.containsKey(uid) ? names.get(uid) : "Renren user " + uid;
	}

	public static String headUrl(long uid) {
		return "http://head.renren.example/" + uid + "/head.jpg";
	}

	public static String tinyUrl(long uid) {
		return "http://head.renren.example/" + uid + "/tiny.jpg";
	}

	/** 1 male, 0 female, as Renren numbers them. */
	public static Integer gender(long uid) {
		return Integer.valueOf((int) (uid % 2));
	}

	public static long[] friendsOf(long uid) {
		long[] friends = new long[FRIEND_COUNT];
		for (int i = 0; i < FRIEND_COUNT; i++) {
			friends[i] = uid + i + 1;
		}
		return friends;
	}

	/** Whether viewer may see uid: themselves or one of their friends. */
	public static boolean knows(long viewer, long uid) {
		if (viewer == uid) {
			return true;
		}
		for (long friend : friendsOf(viewer)) {
			if (friend == uid) {
				return true;
			}
		}
		return false;
	}
}
