/*
 * Shows an album's photos in a grid of square cells sized from the screen width, and lets the user
 * add files from an external-storage folder or remove photos. onResume opens the PhotoDataSource
 * and onPause closes it, so every database call, including the ones made from dialog callbacks,
 * expects the activity to be resumed. After each insert or delete, showPhotos reloads the album's
 * rows and installs a fresh adapter. mPhotos keeps that list so that long-press positions map back
 * to file paths. Each cell is decoded at reduced size by decodeFile.
 */
package com.lanrania.photoalbum.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanrania.photoalbum.CustomGallery;
import com.lanrania.photoalbum.R;
import com.lanrania.photoalbum.database.PhotoDataSource;
import com.lanrania.photoalbum.entity.Album;
import com.lanrania.photoalbum.util.AppConstant;
import com.lanrania.photoalbum.util.DialogUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the photos of the Album passed under MainActivity.ALBUM in a grid. The add button offers
 * the photos of the folder AppConstant.PHOTO_ALBUM, and a long press on a photo offers to remove it.
 */
public class GridPhotoActivity extends Activity implements AdapterView.OnItemLongClickListener {
	private Album mAlbum;
	private List<CustomGallery> mPhotos;
	private GridView mGvPhotos;
	private PhotoDataSource mPhotoDataSource;
	private int mImageWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid_photo);
		// The intent must carry an Album under MainActivity.ALBUM, because the next line reads its
		// name at once.
		mAlbum = (Album) getIntent().getSerializableExtra(MainActivity.ALBUM);
		setTitle(mAlbum.getName());
		mPhotoDataSource = new PhotoDataSource(this);

		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				AppConstant.GRID_PADDING, getResources().getDisplayMetrics());
		// Padding is subtracted once more than the number of columns, covering both outer edges
		// and the gaps between columns, and the rest is split evenly. For example, a 1080-pixel
		// screen with 3 columns and 10-pixel padding gives (1080 - 40) / 3 = 346.
		mImageWidth = (getResources().getDisplayMetrics().widthPixels - (AppConstant.NUM_OF_COLUMNS + 1)
				* padding) / AppConstant.NUM_OF_COLUMNS;
		mGvPhotos = (GridView) findViewById(R.id.gvPhotos);
		mGvPhotos.setNumColumns(AppConstant.NUM_OF_COLUMNS);
		mGvPhotos.setColumnWidth(mImageWidth);
		mGvPhotos.setPadding(padding, padding, padding, padding);
		mGvPhotos.setHorizontalSpacing(padding);
		mGvPhotos.setVerticalSpacing(padding);
		mGvPhotos.setOnItemLongClickListener(this);

		findViewById(R.id.ibAdd).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAddPhotoDialog();
			}
		});
	}

	@Override
	protected void onResume() {
		// Opened before showPhotos queries the database, and reopened on every resume because
		// onPause closes it.
		mPhotoDataSource.open();
		super.onResume();
		showPhotos();
	}

	@Override
	protected void onPause() {
		mPhotoDataSource.close();
		super.onPause();
	}

	private void showPhotos() {
		mPhotos = mPhotoDataSource.getAllPhotoByAlbum(mAlbum.getId());
		// A new adapter over the freshly queried list replaces the old one, so the grid always
		// reflects the table after a change.
		mGvPhotos.setAdapter(new ArrayAdapter<CustomGallery>(this, 0, mPhotos) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = new ImageView(GridPhotoActivity.this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new GridView.LayoutParams(mImageWidth, mImageWidth));
				// If the file is missing or not an image, BitmapFactory gives null and the cell
				// stays blank.
				imageView.setImageBitmap(decodeFile(getItem(position).sdcardPath));
				return imageView;
			}
		});
	}

	private void showAddPhotoDialog() {
		final File[] files = new File(Environment.getExternalStorageDirectory(),
				AppConstant.PHOTO_ALBUM).listFiles(new FileFilter() {

			@Override
			public boolean accept(File file) {
				String name = file.getName();
				// The extension is the text after the last dot, so "a.jpg" gives "jpg". For a name
				// with no dot, lastIndexOf gives -1, the substring starts at 0 and the whole name
				// is tested.
				return AppConstant.FILE_EXTN.contains(name.substring(name.lastIndexOf('.') + 1));
			}
		});
		// listFiles returns null when the folder is missing.
		if (files == null || files.length == 0) {
			Toast.makeText(this, "No photo found in " + AppConstant.PHOTO_ALBUM,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// listFiles guarantees no order, so the files are sorted by path. The dialog's item index
		// "which" then points into this same sorted array.
		Arrays.sort(files);
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = files[i].getName();
		}
		new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mPhotoDataSource.insertPhotoToAlbum(mAlbum.getId(), files[which].getPath());
				showPhotos();
			}
		}).show();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		DialogUtils.createConfirmDialog(this, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The album id and path together pick the row to delete. position indexes mPhotos,
				// the list the current adapter shows.
				mPhotoDataSource.deletePhoto(mAlbum.getId(), mPhotos.get(position).sdcardPath);
				showPhotos();
			}
		}, R.string.confirm_delete_photo);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	/**
	 * Decodes the image at path, scaled down by a power of two to about AppConstant.IMAGE_SIZE.
	 */
	private static Bitmap decodeFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the image's width and height into options, without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// For example, a 4000x3000 image with an IMAGE_SIZE of 500 gives 8. An image smaller than
		// IMAGE_SIZE gives 0, which is raised to 1, meaning no scaling.
		options.inSampleSize = Math.max(1,
				Math.max(options.outWidth, options.outHeight) / AppConstant.IMAGE_SIZE);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
