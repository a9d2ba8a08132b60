/*
 * Robolectric tests that drive GridPhotoActivity through its add button, file dialog and
 * long-press confirm, and check both the grid adapter and the photo table. Before each test a
 * PhotoDataSource is opened on the test application's database and the external "NAT" folder is
 * created. The toast test shows that this folder is AppConstant.PHOTO_ALBUM. open builds the
 * activity from an intent carrying the album and idles the main looper. addPhoto clicks add, picks
 * a dialog item and idles again.
 */
package com.lanrania.photoalbum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;

import com.lanrania.photoalbum.activity.GridPhotoActivity;
import com.lanrania.photoalbum.activity.MainActivity;
import com.lanrania.photoalbum.database.PhotoDataSource;
import com.lanrania.photoalbum.entity.Album;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GridPhotoActivityTest {
	private File folder = new File(Environment.getExternalStorageDirectory(), "NAT");
	private PhotoDataSource photos;
	private Album trip = new Album(1, "Trip");

	@Before
	public void makeFolder() {
		folder.mkdirs();
		photos = new PhotoDataSource(RuntimeEnvironment.getApplication());
		photos.open();
	}

	@Test
	public void addsEachImageOfTheFolderOncePerAlbum() throws Exception {
		// All three files get PNG content, so only the name filter keeps note.txt out. The dialog
		// then lists a.jpg before b.png because the files are sorted.
		for (String name : new String[] { "b.png", "a.jpg", "note.txt" }) {
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		GridView grid = open(trip);
		assertEquals(0, grid.getAdapter().getCount());
		addPhoto(grid, 0);
		assertArrayEquals(new CharSequence[] { "a.jpg", "b.png" },
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		// Item 1 adds b.png, then item 0 adds a.jpg a second time. The counts of 2 expect the
		// repeat to add no row.
		addPhoto(grid, 1);
		addPhoto(grid, 0);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(2, photos.getAllPhotoByAlbum(trip.getId()).size());
		// a.jpg is counted again under album 2, so the repeat check holds per album, not across
		// albums.
		GridView home = open(new Album(2, "Home"));
		addPhoto(home, 0);
		assertEquals(1, home.getAdapter().getCount());
	}

	@Test
	public void removesPhotoAfterConfirm() {
		// These paths need not exist. Their cells decode to nothing, and only the rows are
		// checked.
		photos.insertPhotoToAlbum(trip.getId(), "/sdcard/NAT/a.jpg");
		photos.insertPhotoToAlbum(trip.getId(), "/sdcard/NAT/b.jpg");
		GridView grid = open(trip);
		// The listener is called directly with position 0 instead of through a touch.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("/sdcard/NAT/b.jpg", photos.getAllPhotoByAlbum(trip.getId()).get(0).sdcardPath);
	}

	@Test
	public void emptyFolderShowsToast() {
		// The folder exists but is empty, which takes the length-zero branch of
		// showAddPhotoDialog.
		open(trip).getRootView().findViewById(R.id.ibAdd).performClick();
		assertEquals("No photo found in NAT", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private GridView open(Album album) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GridPhotoActivity.class)
				.putExtra(MainActivity.ALBUM, album);
		// setup runs create, start and resume, so onResume has already opened the data source and
		// filled the grid.
		GridPhotoActivity activity = Robolectric.buildActivity(GridPhotoActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return (GridView) activity.findViewById(R.id.gvPhotos);
	}

	private void addPhoto(GridView grid, int item) {
		grid.getRootView().findViewById(R.id.ibAdd).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		ShadowLooper.idleMainLooper();
	}
}
