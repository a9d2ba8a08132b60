/*
 * Holds a url string together with an ImageView.
 */
package com.lanrania.photoalbum.entity;

import android.widget.ImageView;

public class PhotoEntity {
	public String url;
	public ImageView imageView;

	public PhotoEntity(String u, ImageView i) {
		url = u;
		imageView = i;
	}
}
