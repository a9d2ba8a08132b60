package com.lanrania.photoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrania.photoalbum.activity.GridPhotoActivity;
import com.lanrania.photoalbum.activity.MainActivity;
import com.lanrania.photoalbum.database.AlbumDataSource;
import com.lanrania.photoalbum.database.PhotoDataSource;
import com.lanrania.photoalbum.entity.Album;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private ListView lvAlbums;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(MainActivity.class);
		lvAlbums = (ListView) activity.findViewById(R.id.lvAlbums);
	}

	@Test
	public void createsAlbumsFromButtonAndMenuAndRefusesBlankName() {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoAlbum).getVisibility());
		activity.findViewById(R.id.ibAdd).performClick();
		Dialog dialog = enterName("   ");
		assertEquals("Please enter album name!", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		enterName("Trip");
		shadowOf(activity).clickMenuItem(R.id.create_album);
		enterName("Home");
		assertEquals(View.GONE, activity.findViewById(R.id.tvNoAlbum).getVisibility());
		assertEquals("Home", ((TextView) row(1)).getText().toString());
		assertEquals(2, storedAlbums().size());
	}

	@Test
	public void renamesAlbumAlsoByCaseAlone() {
		createAlbum("trip");
		for (String name : new String[] { "Trip", "Holiday" }) {
			longPress(0);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			enterName(name);
			assertEquals("Update complete!", ShadowToast.getTextOfLatestToast());
			assertEquals(name, storedAlbums().get(0).getName());
			assertEquals(name, ((TextView) row(0)).getText().toString());
		}
	}

	@Test
	public void deletesAlbumAfterConfirm() {
		createAlbum("Trip");
		longPress(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		confirm();
		assertEquals(0, storedAlbums().size());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoAlbum).getVisibility());
	}

	@Test
	public void backAsksToConfirmExit() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(!activity.isFinishing());
		confirm();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tapOpensAlbumPhotosAndLongPressDoesNot() {
		createAlbum("Trip");
		longPress(0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		Album album = storedAlbums().get(0);
		PhotoDataSource photos = new PhotoDataSource(activity);
		photos.open();
		photos.insertPhotoToAlbum(album.getId(), "/sdcard/NAT/a.jpg");
		photos.close();
		lvAlbums.performItemClick(row(0), 0, album.getId());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		GridPhotoActivity grid = Robolectric.buildActivity(GridPhotoActivity.class, intent).setup().get();
		assertEquals("Trip", grid.getTitle());
		assertEquals(1, ((GridView) grid.findViewById(R.id.gvPhotos)).getAdapter().getCount());
	}

	private Dialog enterName(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etAlbumName)).setText(name);
		dialog.findViewById(R.id.btCreate).performClick();
		return dialog;
	}

	private void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void createAlbum(String name) {
		activity.findViewById(R.id.ibAdd).performClick();
		enterName(name);
	}

	private View row(int position) {
		shadowOf(Looper.getMainLooper()).idle();
		return lvAlbums.getChildAt(position);
	}

	/** A finger held on the row past the long-press timeout, then lifted. */
	private void longPress(int position) {
		View row = row(position);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long downTime = SystemClock.uptimeMillis();
		lvAlbums.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
		lvAlbums.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Album> storedAlbums() {
		AlbumDataSource albums = new AlbumDataSource(activity);
		albums.open();
		List<Album> stored = albums.getAllAlbums();
		albums.close();
		return stored;
	}
}
