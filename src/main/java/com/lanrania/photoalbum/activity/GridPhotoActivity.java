package com.lanrania.photoalbum.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanrania.photoalbum.CustomGallery;
import com.lanrania.photoalbum.R;
import com.lanrania.photoalbum.database.PhotoDataSource;
import com.lanrania.photoalbum.entity.Album;
import com.lanrania.photoalbum.util.AppConstant;

import java.util.List;

/**
 * Shows the photos of the Album passed under MainActivity.ALBUM in a grid.
 */
public class GridPhotoActivity extends Activity {
	private Album mAlbum;
	private List<CustomGallery> mPhotos;
	private GridView mGvPhotos;
	private PhotoDataSource mPhotoDataSource;
	private int mImageWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid_photo);
		mAlbum = (Album) getIntent().getSerializableExtra(MainActivity.ALBUM);
		setTitle(mAlbum.getName());
		mPhotoDataSource = new PhotoDataSource(this);

		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				AppConstant.GRID_PADDING, getResources().getDisplayMetrics());
		mImageWidth = (getResources().getDisplayMetrics().widthPixels - (AppConstant.NUM_OF_COLUMNS + 1)
				* padding) / AppConstant.NUM_OF_COLUMNS;
		mGvPhotos = (GridView) findViewById(R.id.gvPhotos);
		mGvPhotos.setNumColumns(AppConstant.NUM_OF_COLUMNS);
		mGvPhotos.setColumnWidth(mImageWidth);
		mGvPhotos.setPadding(padding, padding, padding, padding);
		mGvPhotos.setHorizontalSpacing(padding);
		mGvPhotos.setVerticalSpacing(padding);
	}

	@Override
	protected void onResume() {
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
		mGvPhotos.setAdapter(new ArrayAdapter<CustomGallery>(this, 0, mPhotos) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = new ImageView(GridPhotoActivity.this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new GridView.LayoutParams(mImageWidth, mImageWidth));
				imageView.setImageBitmap(decodeFile(getItem(position).sdcardPath));
				return imageView;
			}
		});
	}

	/**
	 * Decodes the image at path, scaled down by a power of two to about AppConstant.IMAGE_SIZE.
	 */
	private static Bitmap decodeFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = Math.max(1,
				Math.max(options.outWidth, options.outHeight) / AppConstant.IMAGE_SIZE);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
