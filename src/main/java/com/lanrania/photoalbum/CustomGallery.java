/*
 * Holds one photo's file path, which GridPhotoActivity decodes and deletes.
 */
package com.lanrania.photoalbum;

/**
 * A photo of an album; PhotoDataSource fills sdcardPath from the photo table.
 */
public class CustomGallery {
	public String sdcardPath;
}
