/*
 * Runs the app's main jobs under Robolectric. Each test stocks the media store and binds the
 * playback service through Launcher.host, counts full-ad broadcasts and launches the home screen.
 * It then drives views and checks the bottom bar, button images, notifications and logs. Playback
 * time passes only when idle advances the main looper's clock, and the test songs file yields
 * three rows.
 */
package com.raldaro.apollo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.preference.ListPreference;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.*;

import com.raldaro.apollo.ui.activities.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.util.*;

import java.time.Duration;

/** The app's jobs, driven through its screens on the start's host. */
@RunWith(RobolectricTestRunner.class)
public class AppTest implements MusicStateListener {

	/**
	 * fullAds counts show-full-ad broadcasts; metaChanges counts onMetaChanged calls once the test
	 * is added as a listener.
	 */
	private int fullAds, metaChanges;
	private ActivityController<HomeActivity> controller;
	private HomeActivity home;

	@Override
	public void onMetaChanged() {
		metaChanges++;
	}

	@Override
	public void onRefresh() {
	}

	@Before
	public void setUp() throws Exception {
		Launcher.host("src/test/resources/songs.txt");
		// The receiver is registered before launch, so the ad broadcast sent during launch is
		// counted.
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				fullAds++;
			}
		}, new IntentFilter("com.apptool.music.show_full_ad"));
		controller = Launcher.launch();
		home = controller.get();
	}

	private static void idle(long millis) {
		// Advancing the main looper's clock runs posted work and moves the shadow player's
		// position forward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private View click(int id) {
		View view = home.findViewById(id);
		view.performClick();
		idle(0);
		return view;
	}

	private void play(int row) {
		((ListView) home.findViewById(android.R.id.list)).performItemClick(null, row, 0);
		idle(0);
	}

	private String bar() {
		View bar = home.findViewById(R.id.bottom_action_bar);
		return Launcher.text(bar, R.id.bottom_action_bar_line_one) + ", " + Launcher.text(bar, R.id.bottom_action_bar_line_two);
	}

	private int image(int id) {
		return shadowOf(((ImageButton) home.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private <T extends Activity> T open(Class<T> type) {
		// Takes the intent the home screen last started, checks its target and builds that
		// activity from it.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle(0);
		return activity;
	}

	private static int rows(Activity activity) {
		return ((ListView) activity.findViewById(android.R.id.list)).getCount();
	}

	private static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).toString().contains(text);
	}

	@Test
	public void launcherOpensHomeWithSongsFullAdAndBanner() {
		assertEquals(3, rows(home));
		assertEquals(1, fullAds);
		idle(1000);
		assertTrue(logged("Plugins", "setBannerPosition"));
		ShadowLog.clear();
		controller.pause().stop().destroy();
		HomeActivity.requestAds();
		assertFalse(logged("Plugins", "init, " + home));
	}

	@Test
	public void tapPlaysAndBarControlsSkipSeekAndPause() {
		home.addListener(this);
		play(1);
		assertEquals(1, metaChanges);
		assertEquals("Blue Morning, Ana Reyes", bar());
		assertEquals(R.drawable.btn_pause, image(R.id.action_button_play));
		click(R.id.action_button_next);
		assertEquals("Copper Sky, The Lanterns", bar());
		// Trace: the first previous comes within 3 s of the start, so it goes back one song; after
		// 15000 ms the second one only rewinds.
		click(R.id.action_button_previous);
		idle(15000);
		View previous = click(R.id.action_button_previous);
		assertEquals("Blue Morning, Ana Reyes", bar());
		idle(10000);
		// The long press at 10000 ms seeks to 5000; 250 ms later it seeks to 250; after release no
		// more seeks run, so 1000 ms of play ends at 1250.
		previous.setPressed(true);
		previous.performLongClick();
		idle(250);
		previous.setPressed(false);
		idle(1000);
		assertEquals(1250, MusicHelper.position());
		click(R.id.action_button_play);
		assertEquals(R.drawable.btn_play, image(R.id.action_button_play));
	}

	@Test
	public void endOfQueueFollowsRepeatAndShuffle() {
		// Row 2 is the last of three, so with repeat off the queue ends and playback stops.
		play(2);
		idle(Launcher.SONG_LENGTH);
		assertFalse(MusicHelper.isPlaying());
		click(R.id.action_button_repeat);
		assertEquals(R.drawable.btn_repeat_all, image(R.id.action_button_repeat));
		play(2);
		idle(Launcher.SONG_LENGTH);
		// With repeat all, the end of the last song wraps to row 0.
		assertEquals("After Rain, Ana Reyes", bar());
		click(R.id.action_button_repeat);
		assertEquals(R.drawable.btn_repeat_current, image(R.id.action_button_repeat));
		idle(Launcher.SONG_LENGTH + 1000);
		assertEquals("After Rain, Ana Reyes", bar());
		assertTrue(MusicHelper.isPlaying());
		// A third click returns repeat to none, so the last check shows that shuffle alone keeps
		// playback going past the last song.
		click(R.id.action_button_repeat);
		click(R.id.action_button_shuffle);
		assertEquals(R.drawable.btn_shuffle_on, image(R.id.action_button_shuffle));
		play(2);
		idle(Launcher.SONG_LENGTH);
		assertTrue(MusicHelper.isPlaying());
	}

	@Test
	public void notificationWhileNoScreenIsInFront() {
		NotificationManager notifications = home.getSystemService(NotificationManager.class);
		home.addListener(this);
		play(0);
		// With no screen in front and a song playing, the service posts the track's notification;
		// starting the screen again cancels it.
		controller.pause().stop();
		assertEquals("After Rain", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));
		controller.start();
		assertEquals(0, shadowOf(notifications).size());
		play(1);
		assertEquals(2, metaChanges);
	}

	@Test
	public void artAndBarTapsOpenProfileAndPlayerAndBackSendsFullAds() {
		play(2);
		click(R.id.bottom_action_bar_album_art);
		ProfileActivity profile = open(ProfileActivity.class);
		assertEquals(1, rows(profile));
		assertEquals("Night Lines - The Lanterns", ((TextView) profile.getActionBar().getCustomView()).getText());
		profile.finish();
		controller.pause().stop().start();
		click(R.id.bottom_action_bar);
		assertTrue(logged("AnalyticsTracker", "正在播放"));
		open(AudioPlayerActivity.class).finish();
		controller.pause().stop().start();
		idle(0);
		// Returning to home after the profile and again after the player each add one full ad to
		// the launch's one, for three.
		assertEquals(3, fullAds);
	}

	@Test
	public void tapWithNothingLoadedShufflesAll() {
		// With nothing loaded, a bar tap must start playback with shuffle on.
		click(R.id.bottom_action_bar);
		assertTrue(MusicHelper.isPlaying());
		assertEquals(PlaybackService.SHUFFLE_NORMAL, MusicHelper.getShuffleMode());
	}

	@Test
	public void searchListsMatchingSongs() {
		SearchView search = (SearchView) shadowOf(home).getOptionsMenu().findItem(R.id.menu_search).getActionView();
		// Submitting the query opens SearchActivity; the test data has two songs matching ana and
		// none matching nothing.
		search.setQuery("ana", true);
		assertEquals(2, rows(open(SearchActivity.class)));
		search.setQuery("nothing", true);
		assertEquals(0, rows(open(SearchActivity.class)));
	}

	@Test
	public void settingsMenuOpensSettingsWhereNoneStopsFullAds() {
		shadowOf(home).clickMenuItem(R.id.menu_settings);
		assertTrue(logged("AnalyticsTracker", "设置"));
		((ListPreference) open(SettingsActivity.class).findPreference("full_ad_provider")).setValue("none");
		// With the provider set to none, a fresh launch sends no full ad, so the count stays at
		// the first launch's one.
		Launcher.launch();
		assertEquals(1, fullAds);
	}
}
