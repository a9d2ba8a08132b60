/*
 * Creates and versions the SQLite file holding albums and photos: on first open onCreate builds an
 * album table keyed by _id and a photo table whose rows point to an album through album_id. On any
 * version change onUpgrade drops both tables and rebuilds them, so every saved album and photo row
 * is lost.
 */
package com.lanrania.photoalbum.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "album.db";
	private static final int DATABASE_VERSION = 1;

	// Database creation sql statement
	private static final String CREATE_ALBUM = "create table album(_id integer primary key autoincrement, name text not null);";
	private static final String CREATE_PHOTO = "create table photo(id integer primary key autoincrement, album_id integer not null, photo_path text not null);";

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(CREATE_ALBUM);
		database.execSQL(CREATE_PHOTO);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(MySQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS album");
		db.execSQL("DROP TABLE IF EXISTS photo");
		onCreate(db);
	}

}
