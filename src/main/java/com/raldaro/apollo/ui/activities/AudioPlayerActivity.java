/*
 * Adds a full-size artwork view to the base layout's content area and redraws it whenever the
 * track changes or a refresh arrives; finish raises a static flag for the home screen to read when
 * it returns to the front.
 */
package com.raldaro.apollo.ui.activities;

import android.os.*;
import android.view.*;
import android.widget.*;

import com.raldaro.apollo.*;

import app.util.*;

/**
 * The full player: the current track's artwork, large, above the bottom bar's controls.
 */
public class AudioPlayerActivity extends BaseActivity implements MusicStateListener {

	public static boolean returnedFromPlayer;

	private ImageView artwork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		artwork = new ImageView(this);
		((ViewGroup) findViewById(R.id.activity_base_content)).addView(artwork);
		addListener(this);
		// Called once directly so the artwork shows before any change arrives.
		onMetaChanged();
	}

	@Override
	public void onMetaChanged() {
		ArtworkLoader.getInstance(this).loadCurrentArtwork(artwork);
	}

	@Override
	public void onRefresh() {
		onMetaChanged();
	}

	@Override
	public void finish() {
		// Not in onStop: HomeActivity.onStart runs first
		returnedFromPlayer = true;
		super.finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_base;
	}
}
