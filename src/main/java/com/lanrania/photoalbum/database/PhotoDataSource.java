/*
 * Reads and writes rows of the photo table, each linking an album id to a photo file path. open
 * must run before the first query, since database is only set there; insertPhotoToAlbum and
 * photoIsExist reopen it themselves when it has been closed. A path is stored at most once per
 * album, because insertion first checks for a matching row and skips the insert when one is found.
 */
package com.lanrania.photoalbum.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lanrania.photoalbum.CustomGallery;

import java.util.ArrayList;

public class PhotoDataSource {
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;

	public PhotoDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public long insertPhotoToAlbum(int albumId, String photoPath) {
		ContentValues cv = new ContentValues();
		cv.put("album_id", albumId);
		cv.put("photo_path", photoPath);
		// Stays 0 when the photo already exists in the album; otherwise it takes the row id
		// returned by insert.
		long value = 0;
		if (!photoIsExist(albumId,photoPath)) {
			if (!database.isOpen()) {
				open();
			}
			value = database.insert("photo", null, cv);
		}
		return value;
	}

	private boolean photoIsExist(int albumId,String photoPath) {
		// The numeric album id goes into the clause text while the path is bound as an argument,
		// e.g. album 3 gives album_id = 3 AND photo_path = ?.
		String whereClause = "album_id = " + albumId + " AND photo_path = ?";
		if (!database.isOpen()) {
			open();
		}
		Cursor cursor = database.query("photo", null, whereClause,
				new String[] { String.valueOf(photoPath) }, null, null, null);
		cursor.moveToFirst();
		boolean isExist = false;
		if (cursor != null && cursor.getCount() > 0) {
			isExist = true;
		}
		cursor.close();
		return isExist;
	}

	public void deletePhoto(int albumId, String photoPath) {
		String whereClause = "album_id = " + albumId + " AND photo_path = ?";
		database.delete("photo", whereClause,
				new String[] { String.valueOf(photoPath) });
	}

	public ArrayList<CustomGallery> getAllPhotoByAlbum(int albumId) {
		ArrayList<CustomGallery> photos = new ArrayList<CustomGallery>();
		Cursor cursor = database.query("photo", null, "album_id = " + albumId,
				null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CustomGallery gallery = cursorToPhoto(cursor);
			photos.add(gallery);
			cursor.moveToNext();
		}
		cursor.close();
		return photos;
	}

	/**
	 * Only the path column is copied; other CustomGallery fields keep their defaults.
	 */
	private CustomGallery cursorToPhoto(Cursor cursor) {
		CustomGallery gallery = new CustomGallery();
		gallery.sdcardPath = cursor.getString(cursor
				.getColumnIndex("photo_path"));
		return gallery;
	}

}
