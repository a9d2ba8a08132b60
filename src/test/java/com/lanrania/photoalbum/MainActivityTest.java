/*
 * Robolectric tests for MainActivity's album list. They cover creating an album from the add
 * button and the create_album menu, renaming and deleting through the long-press item dialog, the
 * back-key exit confirm, and opening an album. Each test starts from a freshly set-up activity.
 * Helpers fill the name dialog and press its create button, press OK on the latest alert, and idle
 * the main looper so the list lays out its rows before getChildAt. storedAlbums reads the table
 * through its own AlbumDataSource, so assertions check the database as well as the screen.
 */
package com.lanrania.photoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrania.photoalbum.activity.GridPhotoActivity;
import com.lanrania.photoalbum.activity.MainActivity;
import com.lanrania.photoalbum.database.AlbumDataSource;
import com.lanrania.photoalbum.entity.Album;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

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
		// A name of only spaces is refused with a toast, and the dialog stays open for another
		// try.
		Dialog dialog = enterName("   ");
		assertEquals("Please enter album name!", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		enterName("Trip");
		shadowOf(activity).clickMenuItem(R.id.create_album);
		enterName("Home");
		assertEquals(View.GONE, activity.findViewById(R.id.tvNoAlbum).getVisibility());
		// Row 1 is "Home" because getAllAlbums orders by _id, which is creation order.
		assertEquals("Home", ((TextView) row(1)).getText().toString());
		assertEquals(2, storedAlbums().size());
	}

	@Test
	public void renamesAlbumAlsoByCaseAlone() {
		createAlbum("trip");
		// "trip" to "Trip" differs only in case. The loop checks that such a rename is still saved
		// and shown, then does a full rename.
		for (String name : new String[] { "Trip", "Holiday" }) {
			longPress(0);
			// Item 0 of the long-press dialog renames, and item 1 deletes, as the delete test
			// below uses it.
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
		// A single back key-down must only open the confirm. The activity finishes only after OK.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		confirm();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tapOpensAlbumAndLongPressDoesNot() {
		createAlbum("Trip");
		longPress(0);
		// A long press must not also fire an item click, so no activity is started.
		assertNull(shadowOf(activity).getNextStartedActivity());
		lvAlbums.performItemClick(row(0), 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Building GridPhotoActivity from the started intent and reading its title shows the
		// intent carried the tapped Album.
		assertEquals("Trip", Robolectric.buildActivity(GridPhotoActivity.class, intent).setup().get().getTitle());
	}

	private Dialog enterName(String name) {
		// The name dialog is a plain Dialog, so getLatestDialog is used here, not the alert
		// variant.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etAlbumName)).setText(name);
		dialog.findViewById(R.id.btCreate).performClick();
		return dialog;
	}

	private void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void createAlbum(String name) {
		activity.findViewById(R.id.ibAdd).performClick();
		enterName(name);
	}

	private View row(int position) {
		// Idling first lets the list lay out its rows, so getChildAt returns a view.
		ShadowLooper.idleMainLooper();
		return lvAlbums.getChildAt(position);
	}

	/** A finger held on the row past the long-press timeout, then lifted. */
	private void longPress(int position) {
		View row = row(position);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long downTime = SystemClock.uptimeMillis();
		lvAlbums.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling for twice the long-press timeout lets the long-press callback fire before the
		// finger is lifted.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 2, TimeUnit.MILLISECONDS);
		// Reusing downTime makes the up event part of the same gesture as the down event.
		lvAlbums.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	private List<Album> storedAlbums() {
		AlbumDataSource albums = new AlbumDataSource(activity);
		albums.open();
		List<Album> stored = albums.getAllAlbums();
		albums.close();
		return stored;
	}
}
