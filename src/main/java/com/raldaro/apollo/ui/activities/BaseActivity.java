package com.raldaro.apollo.ui.activities;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.raldaro.apollo.R;
import com.raldaro.apollo.widgets.PlayPauseButton;
import com.raldaro.apollo.widgets.RepeatButton;
import com.raldaro.apollo.widgets.RepeatingImageButton;
import com.raldaro.apollo.widgets.ShuffleButton;
import com.smartads.Plugins;

import app.util.ActionBarHelper;
import app.util.AnalyticsTracker;
import app.util.ArtworkLoader;
import app.util.Lists;
import app.util.MusicHelper;
import app.util.MusicStateListener;
import app.util.NavigationHelper;
import app.util.PlaybackServiceInterface;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * A base {@link FragmentActivity} used to update the bottom action bar and to
 * bind and unbind to the music service through {@link MusicHelper}.<br/>
 * <br/>
 * Many of the methods contained within this {@link FragmentActivity} are
 * typically called in the {@link FragmentActivity}
 * {@link FragmentActivity#onCreate(Bundle)} or
 * {@link FragmentActivity#onResume()} methods to ensure that the bottom action
 * bar we provide is always functional in the host {@link FragmentActivity}.
 */
public abstract class BaseActivity extends FragmentActivity implements ServiceConnection {

	/**
	 * Styles the action bar and its menu
	 */
	protected ActionBarHelper actionBarHelper;

	/**
	 * Artwork indicating what track is playing
	 */
	private ImageView albumArt;

	/**
	 * Used to update the up-to-date track information with the views.
	 */
	private TextView actionBarLineOne;

	private TextView actionBarLineTwo;

	/**
	 * Used to play or pause the music.
	 */
	private PlayPauseButton playPauseButton;

	/**
	 * Toggle the shuffle and repeat modes
	 */
	private ShuffleButton shuffleButton;

	private RepeatButton repeatButton;

	/**
	 * Our music player service token
	 */
	private MusicHelper.ServiceToken serviceToken;

	/**
	 * Used to update the bottom action bar metadata and artwork
	 */
	private PlaybackReceiver playbackReceiver;

	/**
	 * Anyone who would like to listen for service updates
	 */
	private final ArrayList<MusicStateListener> listeners = Lists.newArrayList();

	private boolean backPressed = false;

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// The action bar is configured before the content view is set, so the plain bar without
		// title, up arrow or logo is in place when the layout is inflated.
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		// Action bar helper
		actionBarHelper = new ActionBarHelper(this);
		actionBarHelper.setup(this);
		// Set the transitions
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		// Control the media volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Bind Apollo's service
		serviceToken = MusicHelper.bindToService(this, this);
		// Initialize the broadcast receiver
		playbackReceiver = new PlaybackReceiver(this);
		actionBarHelper.themeActionBar(getActionBar(), getString(R.string.app_name));
		// The subclass layout must contain every view id that initViews looks up, or initViews
		// fails with a NullPointerException.
		setContentView(getLayoutId());
		initViews();
	}

	@Override
	public void onServiceConnected(final ComponentName name, final IBinder service) {
		// MusicHelper.service is static and shared by every activity, so each new connection
		// replaces the reference for all of them.
		MusicHelper.service = PlaybackServiceInterface.Stub.asInterface(service);
		refreshControls();
		updateBottomBar();
		invalidateOptionsMenu();
	}

	@Override
	public void onServiceDisconnected(final ComponentName name) {
		MusicHelper.service = null;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// The search menu is inflated first, so its items come before the shared activity_base
		// items.
		getMenuInflater().inflate(R.menu.search, menu);
		getMenuInflater().inflate(R.menu.activity_base, menu);
		actionBarHelper.themeMenu(menu);
		/**
		 * Placed here so all of the activities that extend this class gets
		 * it
		 */
		SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();

		// The text field inside SearchView has no public id, so it is looked up by name.
		int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null,
				null);
		TextView searchPlate = searchView.findViewById(searchPlateId);
		searchPlate.setTextColor(Color.WHITE);
		// These private SearchView fields are reached by reflection. If one is missing, the
		// exception ends the block, so tints applied before it stay and later ones are skipped.
		try {
			// Tint the search view's internal widgets through reflection
			Class searchViewCls = searchView.getClass();
			Field closeField = searchViewCls.getDeclaredField("mCloseButton");
			closeField.setAccessible(true);
			ImageView closeBtn = (ImageView) closeField.get(searchView);
			closeBtn.setColorFilter(getResources().getColor(R.color.white));
			Field searchField = searchViewCls.getDeclaredField("mSearchButton");
			searchField.setAccessible(true);
			ImageView searchBtn = (ImageView) searchField.get(searchView);
			searchBtn.setColorFilter(getResources().getColor(R.color.white));
			Field plateField = searchViewCls.getDeclaredField("mSearchPlate");
			plateField.setAccessible(true);
			View plateView = (View) plateField.get(searchView);
			plateView.setBackgroundResource(R.drawable.search_selector);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(final String query) {
				NavigationHelper.openSearch(BaseActivity.this, query);
				return true;
			}

			@Override
			public boolean onQueryTextChange(final String query) {
				// Returning false leaves text changes to the default SearchView handling.
				return false;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Only settings is handled here. Subclasses that override this should end with super so
		// settings still opens.
		switch (item.getItemId()) {
			case R.id.menu_settings:
				NavigationHelper.openSettings(this);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Controls and the bottom bar are brought in line with the service each time the activity
		// returns to the foreground.
		refreshControls();
		updateBottomBar();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Register the music status listener
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.raldaro.apollo.playstatechanged");
		filter.addAction("com.raldaro.apollo.shufflemodechanged");
		filter.addAction("com.raldaro.apollo.repeatmodechanged");
		filter.addAction("com.raldaro.apollo.metachanged");
		filter.addAction("com.raldaro.apollo.refresh");
		// The filter covers exactly the actions handled in PlaybackReceiver.onReceive.
		registerReceiver(playbackReceiver, filter);
		// Paired with the false notification in onStop.
		MusicHelper.notifyForegroundStateChanged(this, true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(playbackReceiver);
		MusicHelper.notifyForegroundStateChanged(this, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The token is cleared after unbinding so the service is unbound at most once.
		if (serviceToken != null) {
			MusicHelper.unbindFromService(serviceToken);
			serviceToken = null;
		}
		// unregisterReceiver throws if the receiver is not registered. That failure is ignored
		// here, during teardown.
		try {
			unregisterReceiver(playbackReceiver);
		} catch (final Throwable e) {
			// do nothing
		}
		// Listeners are dropped here because there is no method to remove them one at a time.
		listeners.clear();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		backPressed = true;
	}

	/**
	 * Sets up the view and their various controls
	 */
	private void initViews() {
		// Play and pause button
		playPauseButton = findViewById(R.id.action_button_play);
		playPauseButton.setBottomActionBar(true);
		// Previous button
		final RepeatingImageButton previousButton = findViewById(R.id.action_button_previous);
		previousButton.setBottomActionBar(true);
		// Next button
		final RepeatingImageButton nextButton = findViewById(R.id.action_button_next);
		nextButton.setBottomActionBar(true);
		// Shuffle
		shuffleButton = findViewById(R.id.action_button_shuffle);
		shuffleButton.setBottomActionBar(true);
		// Repeat
		repeatButton = findViewById(R.id.action_button_repeat);
		repeatButton.setBottomActionBar(true);
		// Track title
		actionBarLineOne = findViewById(R.id.bottom_action_bar_line_one);
		// Artist name
		actionBarLineTwo = findViewById(R.id.bottom_action_bar_line_two);
		// Album art
		albumArt = findViewById(R.id.bottom_action_bar_album_art);
		albumArt.setOnClickListener(albumArtClickListener);
		// ActionBar
		final LinearLayout actionBar = findViewById(R.id.bottom_action_bar);
		actionBar.setOnClickListener(barClickListener);
	}

	/**
	 * Update the bottom action bar
	 */
	private void updateBottomBar() {
		actionBarLineOne.setText(MusicHelper.getTrackName());
		actionBarLineTwo.setText(MusicHelper.getArtistName());
		ArtworkLoader.getInstance(this).loadCurrentArtwork(albumArt);
	}

	/**
	 * Update the various media controls
	 */
	private void refreshControls() {
		playPauseButton.updatePlayState();
		shuffleButton.updateShuffleState();
		repeatButton.updateRepeatState();
	}

	/**
	 * Registers a listener for service updates
	 */
	public void addListener(final MusicStateListener listener) {
		// Null listeners are ignored. The same listener can be added twice and is then notified
		// twice.
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public abstract int getLayoutId();

	/**
	 * Used to monitor the state of playback
	 */
	static final class PlaybackReceiver extends BroadcastReceiver {

		/**
		 * A weak reference lets the receiver avoid keeping the activity alive.
		 */
		private final WeakReference<BaseActivity> activityRef;

		public PlaybackReceiver(final BaseActivity activity) {
			activityRef = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			// On a metadata change the bottom bar and menu are refreshed, and registered listeners
			// are told, in that order.
			if (action.equals("com.raldaro.apollo.metachanged")) {
				activityRef.get().updateBottomBar();
				activityRef.get().invalidateOptionsMenu();
				for (final MusicStateListener listener : activityRef.get().listeners) {
					if (listener != null) {
						listener.onMetaChanged();
					}
				}
			} else if (action.equals("com.raldaro.apollo.playstatechanged")) {
				activityRef.get().playPauseButton.updatePlayState();
			} else if (action.equals("com.raldaro.apollo.repeatmodechanged")
					|| action.equals("com.raldaro.apollo.shufflemodechanged")) {
				activityRef.get().repeatButton.updateRepeatState();
				activityRef.get().shuffleButton.updateShuffleState();
			} else if (action.equals("com.raldaro.apollo.refresh")) {
				for (final MusicStateListener listener : activityRef.get().listeners) {
					if (listener != null) {
						listener.onRefresh();
					}
				}
			}
		}
	}

	/**
	 * Opens the album of the current track, or shuffles all songs when nothing
	 * is playing
	 */
	private final View.OnClickListener albumArtClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			// A current audio id of -1 means nothing is loaded, so a tap starts shuffling all
			// songs instead.
			if (MusicHelper.getCurrentAudioId() != -1) {
				NavigationHelper.openAlbumProfile(BaseActivity.this, MusicHelper.getAlbumName(),
						MusicHelper.getArtistName(), MusicHelper.getCurrentAlbumId());
			} else {
				MusicHelper.shuffleAll(BaseActivity.this);
			}
			// A ProfileActivity finishes after the tap, so profile screens do not pile up on the
			// back stack.
			if (BaseActivity.this instanceof ProfileActivity) {
				finish();
			}
		}
	};

	/**
	 * Opens the full player when a track is loaded, otherwise shuffles all songs.
	 */
	private final View.OnClickListener barClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			if (MusicHelper.getCurrentAudioId() != -1) {
				Plugins.showGameAd(BaseActivity.this, 0);
				Plugins.showGameAd(BaseActivity.this, 1);
				NavigationHelper.openAudioPlayer(BaseActivity.this);
				AnalyticsTracker.getInstance(BaseActivity.this).sendEvent("正在播放", "点击", "正在播放");
				System.out.println("正在播放    点击     正在播放");
			} else {
				MusicHelper.shuffleAll(BaseActivity.this);
			}
		}
	};
}
