package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The game's shared key/value store, read by the maker's other games through DataSharing.
 */
public class KeyProvider extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null; // issue 3
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null; // issue 3
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0; // issue 3
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0; // issue 3
	}
}
