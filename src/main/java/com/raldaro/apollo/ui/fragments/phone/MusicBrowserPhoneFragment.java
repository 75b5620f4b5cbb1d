/*
 * Queries the media store for music rows that match the selection passed to newInstance, sorted by
 * title, and shows title and artist in two-line rows; a tap queues every listed song and starts at
 * the tapped one.
 */
package com.raldaro.apollo.ui.fragments.phone;

import android.database.*;
import android.os.*;
import android.provider.MediaStore.Audio.Media;
import android.support.v4.app.*;
import android.view.*;
import android.widget.*;

import app.util.*;

/**
 * Lists the songs that a selection picks, by title; a tap plays the list from that song.
 */
public class MusicBrowserPhoneFragment extends ListFragment {

	public static MusicBrowserPhoneFragment newInstance(String selection, String... selectionArgs) {
		Bundle args = new Bundle();
		args.putString("selection", selection);
		args.putStringArray("selectionArgs", selectionArgs);
		MusicBrowserPhoneFragment fragment = new MusicBrowserPhoneFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		// The caller's selection is wrapped in parentheses so its ORs stay inside the music check;
		// with no selection, "1" keeps every music row.
		String selection = Media.IS_MUSIC + "!=0 AND (" + args.getString("selection", "1") + ")";
		Cursor cursor = getActivity().getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media._ID, Media.TITLE, Media.ARTIST }, selection, args.getStringArray("selectionArgs"),
				Media.TITLE);
		setListAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_2, cursor,
				new String[] { Media.TITLE, Media.ARTIST }, new int[] { android.R.id.text1, android.R.id.text2 }, 0));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Item ids come from the cursor's _ID column, so tapping row 2 of 3 queues all three ids
		// and starts at index 2.
		long[] list = new long[l.getCount()];
		for (int i = 0; i < list.length; i++) {
			list[i] = l.getItemIdAtPosition(i);
		}
		MusicHelper.playAll(list, position);
	}
}
