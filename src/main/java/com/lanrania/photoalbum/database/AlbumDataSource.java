/*
 * Wraps a MySQLiteHelper to insert, rename, delete and list rows of the album table, which has the
 * columns _id and name. open stores the writable database in a field that every other method uses.
 * close shuts it through the helper, so calls made after close need another open first.
 */
package com.lanrania.photoalbum.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lanrania.photoalbum.entity.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the album table. Call open() before any other method.
 */
public class AlbumDataSource {
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;

	public AlbumDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public Album createAlbum(String name) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		// insert returns the new row's id, or -1 if the insert fails, and that value becomes the
		// Album's id.
		return new Album((int) database.insert("album", null, cv), name);
	}

	/**
	 * Returns the number of rows changed.
	 */
	public int updateAlbum(Album album) {
		ContentValues cv = new ContentValues();
		cv.put("name", album.getName());
		// The id is bound to the ? placeholder instead of being pasted into the SQL text.
		return database.update("album", cv, "_id = ?",
				new String[] { String.valueOf(album.getId()) });
	}

	public void deleteAlbum(Album album) {
		database.delete("album", "_id = ?",
				new String[] { String.valueOf(album.getId()) });
	}

	/**
	 * A modifiable list, in the order the albums were created.
	 */
	public List<Album> getAllAlbums() {
		List<Album> albums = new ArrayList<Album>();
		// Null columns select all of them, and ordering by _id keeps creation order because ids
		// grow with each insert.
		Cursor cursor = database.query("album", null, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			albums.add(new Album(cursor.getInt(cursor.getColumnIndex("_id")),
					cursor.getString(cursor.getColumnIndex("name"))));
		}
		cursor.close();
		return albums;
	}
}
