/*
 * Stand-in for Google Play games' Player (com.google.android.gms.games), which isn't served from
 * Maven Central: the signed-in player as GamesClient gives it.
 */
package com.google.android.gms.games;

import android.net.Uri;

public interface Player {
	String getDisplayName();

	Uri getIconImageUri();
}
