/*
 * Shows the albums stored in the local database and lets the user open, create, rename or delete
 * them. onCreate opens the AlbumDataSource, loads every album into mAlbums and hands that same
 * list to the AlbumAdapter, so later changes go through the list and the adapter together.
 * onResume and onPause reopen and close the data source around each visible period. Create and
 * rename share one dialog chosen by the isCreate flag, and a long press offers edit or delete.
 * After each change showHideNoAlbum switches between the list and the empty-album message, and the
 * back key asks for confirmation before leaving.
 */
package com.lanrania.photoalbum.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanrania.photoalbum.R;
import com.lanrania.photoalbum.adapter.AlbumAdapter;
import com.lanrania.photoalbum.database.AlbumDataSource;
import com.lanrania.photoalbum.entity.Album;
import com.lanrania.photoalbum.util.DialogUtils;

import java.util.List;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/**
	 * Intent extra key under which the tapped Album is passed to GridPhotoActivity.
	 */
	public static final String ALBUM = "album";
	private ImageButton mIbAdd;
	private TextView mTvNoAlbum;
	private List<Album> mAlbums;
	private ListView mLvAlbum;
	private AlbumAdapter mAlbumAdapter;
	private AlbumDataSource mAlbumDataSource;
	private AdView mAdView;

	/**
	 * Used by the exit confirmation: sends the task to the background and then finishes this
	 * activity.
	 */
	DialogInterface.OnClickListener confirmExitListenner = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			moveTaskToBack(true);
			finish();
		}
	};
	/**
	 * Position chosen in the long-press menu, stored before the delete confirmation opens so
	 * confirmDeleteListenner knows which album to remove.
	 */
	private int mPositionDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar has to be removed before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mAdView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest);

		mAlbumDataSource = new AlbumDataSource(this);
		mAlbumDataSource.open();

		mIbAdd = (ImageButton) findViewById(R.id.ibAdd);
		mTvNoAlbum = (TextView) findViewById(R.id.tvNoAlbum);
		mLvAlbum = (ListView) findViewById(R.id.lvAlbums);

		mIbAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCreateAlbumDialog(null, true);
			}
		});

		// mAlbums and the adapter share this list, so the create path adds to it and then calls
		// setAlbums to keep both in step.
		mAlbums = mAlbumDataSource.getAllAlbums();
		mAlbumAdapter = new AlbumAdapter(this, mAlbums);
		mLvAlbum.setAdapter(mAlbumAdapter);
		mLvAlbum.setOnItemClickListener(this);
		mLvAlbum.setOnItemLongClickListener(this);

		showHideNoAlbum();
	}

	/**
	 * With zero albums the message is shown and the list hidden but still laid out (INVISIBLE);
	 * otherwise the message is removed from layout (GONE).
	 */
	private void showHideNoAlbum() {
		if (mAlbums.size() == 0) {
			mTvNoAlbum.setVisibility(View.VISIBLE);
			mLvAlbum.setVisibility(View.INVISIBLE);
		} else {
			mTvNoAlbum.setVisibility(View.GONE);
			mLvAlbum.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.create_album:
			showCreateAlbumDialog(null, true);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// Reopens the data source closed in onPause; on first start onResume runs after onCreate,
		// which has already opened it.
		mAlbumDataSource.open();
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	protected void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		// Closes the database connection each time the activity leaves the foreground, after the
		// ad is paused.
		mAlbumDataSource.close();
		super.onPause();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mAlbums directly, which matches the rows because the adapter was built
		// from this same list.
		Album album = mAlbums.get(position);
		Intent intent = new Intent(this, GridPhotoActivity.class);
		intent.putExtra(ALBUM, album);
		startActivity(intent);
	}

	/**
	 * album is only read when isCreate is false; both create callers pass null for it.
	 */
	private void showCreateAlbumDialog(final Album album, final boolean isCreate) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_create_album);
		final EditText etAlbumName = (EditText) dialog
				.findViewById(R.id.etAlbumName);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard up as the dialog opens; a successful button press hides it
		// again before dismissing.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		final Button btCreate = (Button) dialog.findViewById(R.id.btCreate);
		btCreate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String albumName = etAlbumName.getText().toString().trim();

				// trim has already removed surrounding spaces, so input of only spaces counts as
				// empty and keeps the dialog open.
				if (albumName.equalsIgnoreCase("") || albumName.length() == 0) {
					Toast.makeText(MainActivity.this,
							"Please enter album name!", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (isCreate) {
						Album album = mAlbumDataSource.createAlbum(albumName);
						mAlbums.add(album);
						mAlbumAdapter.setAlbums(mAlbums);
					} else {
						// The comparison is exact, so a change of case alone is saved too.
						if (!albumName.equals(album.getName())) {
							album.setName(albumName);
							// The album object in mAlbums was already renamed in memory, so the
							// list is refreshed whether or not the database update returned -1.
							if (mAlbumDataSource.updateAlbum(album) != -1) {
								Toast.makeText(
										MainActivity.this,
										"Update complete!",
										Toast.LENGTH_SHORT).show();
							}
							if (mAlbumAdapter != null) {
								mAlbumAdapter.notifyDataSetChanged();
							}
						} else {
							Toast.makeText(MainActivity.this,
									"Update complete!", Toast.LENGTH_SHORT)
									.show();
						}
					}
					// Runs after every successful create or rename, so adding the first album
					// swaps the empty message for the list.
					showHideNoAlbum();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etAlbumName.getWindowToken(), 0);
					dialog.dismiss();
				}
			}
		});

		// In edit mode the field is prefilled with the current name and the button relabelled
		// before the dialog shows.
		if (!isCreate) {
			etAlbumName.setText(album.getName());
			btCreate.setText("Update");
		}

		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eatKey;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showDialogConfirmExit();
			// Returning true consumes the back press, so the activity only finishes once the user
			// confirms.
			eatKey = true;
			break;
		default:
			eatKey = super.onKeyDown(keyCode, event);
			break;
		}
		return eatKey;
	}

	private void showDialogConfirmExit() {
		DialogUtils.createConfirmDialog(this, confirmExitListenner,
				R.string.confirm_exit);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Index 0 opens the rename dialog and index 1 the delete confirmation, matching the switch
		// below.
		final CharSequence[] options = { "Edit Album Name", "Delete Album" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Edit or delete");
		builder.setItems(options, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					showCreateAlbumDialog(mAlbums.get(position), false);
					break;
				case 1:
					showDialogConfirmDelete(position);
					break;
				}
			}
		});
		builder.show();
		// Returning true marks the long press as handled so no item click follows it.
		return true;
	}

	DialogInterface.OnClickListener confirmDeleteListenner = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Deletes the album at mPositionDelete, then reloads the full list from the database
			// and hands it to the adapter instead of removing one entry by hand.
			mAlbumDataSource.deleteAlbum(mAlbums.get(mPositionDelete));
			mAlbums = mAlbumDataSource.getAllAlbums();
			mAlbumAdapter.setAlbums(mAlbums);
			showHideNoAlbum();
		}
	};

	private void showDialogConfirmDelete(int position) {
		mPositionDelete = position;
		DialogUtils.createConfirmDialog(this, confirmDeleteListenner,
				R.string.confirm_delete);
	}

	@Override
	public void onDestroy() {
		// The ad view is released before the activity is torn down.
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}
}
