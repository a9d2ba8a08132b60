package com.lanrania.photoalbum.util;

import java.util.Arrays;
import java.util.List;

public class AppConstant {
	// Number of columns of Grid View
	public static final int NUM_OF_COLUMNS = 3;

	// Gridview image padding
	public static final int GRID_PADDING = 8;
	public static final String PHOTO_ALBUM = "NAT";
	public static final int IMAGE_SIZE = 300;
	/**
	 * Fixed-size list from Arrays.asList, so add or remove throws UnsupportedOperationException.
	 */
	public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");
}
