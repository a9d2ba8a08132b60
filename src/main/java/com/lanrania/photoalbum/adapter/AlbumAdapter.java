/*
 * Presents albums as single text rows, and each row's item id is the album's database id.
 * setAlbums swaps in a new list and tells the attached view to redraw.
 */
package com.lanrania.photoalbum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrania.photoalbum.entity.Album;

import java.util.List;

/**
 * One row a name. It keeps the list it is given, so rows follow that list's order.
 */
public class AlbumAdapter extends BaseAdapter {
	private Context mContext;
	private List<Album> mAlbums;

	public AlbumAdapter(Context context, List<Album> albums) {
		mContext = context;
		mAlbums = albums;
	}

	public void setAlbums(List<Album> albums) {
		mAlbums = albums;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mAlbums.size();
	}

	@Override
	public Album getItem(int position) {
		return mAlbums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mAlbums.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is the TextView inflated on an earlier call, so it is reused and only its
		// text is reset.
		TextView tvName = (TextView) convertView;
		if (tvName == null) {
			// Passing parent with attachToRoot false applies the parent's layout params without
			// adding the row to it.
			tvName = (TextView) LayoutInflater.from(mContext).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		tvName.setText(getItem(position).getName());
		return tvName;
	}
}
