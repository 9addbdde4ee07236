/*
 * Serves the single SQLite table keys through the ContentProvider calls, creating it the first
 * time the database opens. Query, update and delete turn the selection into one bound key argument
 * through keyOf and where. Insert hands the values straight to SQLite. Arguments the caller passes
 * in selectionArgs are never used.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The game's shared key/value store, read by the maker's other games through DataSharing: one
 * table with the columns key and value. A selection key='NAME' names the key NAME, which goes to
 * SQLite as a parameter; no selection names every key.
 */
public class KeyProvider extends ContentProvider {
	/**
	 * DOTALL lets the key span newlines. The greedy group takes everything between key=' and the
	 * final quote, so key='a'b' names the key a'b.
	 */
	private static final Pattern KEY_SELECTION = Pattern.compile("key='(.*)'", Pattern.DOTALL);
	private SQLiteOpenHelper database;

	@Override
	public boolean onCreate() {
		database = new KeyDatabase(getContext());
		return true;
	}

	/**
	 * Returns null for no selection, which means every row. Any selection that is not exactly
	 * key='...' (after trimming) throws, so no other WHERE text reaches SQLite.
	 */
	private static String[] keyOf(String selection) {
		if (selection == null) {
			return null;
		}
		Matcher m = KEY_SELECTION.matcher(selection.trim());
		if (!m.matches()) {
			throw new IllegalArgumentException("selection " + selection);
		}
		return new String[] { m.group(1) };
	}

	private static String where(String[] key) {
		// Returns a null clause when there is no key, so the operation covers the whole table.
		return key == null ? null : "key=?";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] key = keyOf(selection);
		// Projection and sortOrder pass to SQLite unchanged.
		return database.getReadableDatabase().query("keys", projection, where(key), key, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLite returns -1 when the insert fails, for instance on a key that already exists,
		// because key is the primary key.
		long id = database.getWritableDatabase().insert("keys", null, values);
		// A failed insert gives null; otherwise the row id is appended to the caller's URI.
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String[] key = keyOf(selection);
		// With no selection, every row is deleted. The result is the number of rows removed.
		return database.getWritableDatabase().delete("keys", where(key), key);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String[] key = keyOf(selection);
		return database.getWritableDatabase().update("keys", values, where(key), key);
	}

	static class KeyDatabase extends SQLiteOpenHelper {
		KeyDatabase(Context context) {
			// Version 1. Because onUpgrade does nothing, raising the version would leave the
			// existing table as it is.
			super(context, "shared_keys.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE keys (key TEXT PRIMARY KEY, value TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
