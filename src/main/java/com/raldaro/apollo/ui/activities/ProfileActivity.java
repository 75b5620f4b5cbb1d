/*
 * Titles the bar "album - artist" from the intent extras and fills the content area with the song
 * list filtered to the intent's album id.
 */
package com.raldaro.apollo.ui.activities;

import android.os.*;
import android.provider.MediaStore.Audio.Media;

import com.raldaro.apollo.*;
import com.raldaro.apollo.ui.fragments.phone.*;

/**
 * The songs of one album, titled with the album and its artist.
 */
public class ProfileActivity extends BaseActivity {

	public static boolean returnedFromProfile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarHelper.themeActionBar(getActionBar(), getIntent().getStringExtra(Media.ALBUM) + " - "
				+ getIntent().getStringExtra(Media.ARTIST));
		// A recreated activity gets its fragment back from the fragment manager, so the fragment
		// is added only on first creation.
		if (savedInstanceState == null) {
			// The id is passed as a string because query selection arguments are strings.
			String albumId = String.valueOf(getIntent().getLongExtra(Media.ALBUM_ID, -1));
			getSupportFragmentManager().beginTransaction().replace(R.id.activity_base_content,
					MusicBrowserPhoneFragment.newInstance(Media.ALBUM_ID + "=?", albumId)).commit();
		}
	}

	@Override
	public void finish() {
		// Not in onStop: HomeActivity.onStart runs first
		returnedFromProfile = true;
		super.finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_base;
	}
}
