/*
 * Sets up the device side under Robolectric and launches the app the way a launcher does. AppTest
 * uses host and launch, and the start test prints the home screen's rows and bottom bar and saves
 * a drawing of the screen as a PNG.
 */
package com.raldaro.apollo;

import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.*;
import android.os.Looper;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.widget.*;

import com.raldaro.apollo.ui.activities.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.util.MusicHelper;

import java.io.FileOutputStream;
import java.nio.file.*;

/**
 * The start, on Robolectric as the phone: prints the home screen and saves it to target/screen.png.
 * Run: mvn -q test -Dtest=Launcher [-Dsongs=FILE], a FILE line a song: "title;artist;album".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	/**
	 * Every media source reports this length in milliseconds, so AppTest can idle one song to its
	 * end.
	 */
	public static final int SONG_LENGTH = 60000;

	/** The phone's part: the media library, the media player and the service binding */
	public static void host(String songs) throws Exception {
		// MusicHelper's static service and foreground count are reset so no state carries over
		// from an earlier test.
		MusicHelper.service = null;
		java.lang.reflect.Field started = MusicHelper.class.getDeclaredField("foregroundActivities");
		started.setAccessible(true);
		started.setInt(null, 0);
		Context app = RuntimeEnvironment.getApplication();
		for (String line : Files.readAllLines(Paths.get(songs))) {
			// Each line is title;artist;album, and a line with fewer than three fields throws.
			String[] song = line.split(";");
			ContentValues values = new ContentValues();
			values.put(Media.TITLE, song[0]);
			values.put(Media.ARTIST, song[1]);
			values.put(Media.ALBUM, song[2]);
			// Masking the sign bit keeps the album id non-negative, since ArtworkLoader treats a
			// negative id as no album; songs on the same album share an id.
			values.put(Media.ALBUM_ID, song[2].hashCode() & Integer.MAX_VALUE);
			values.put(Media.IS_MUSIC, 1);
			app.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
		}
		// Every data source gets the same length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_LENGTH, 0));
		// Binding to PlaybackService hands back the binder of a service set up here, so
		// bindService connects to it.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(app, PlaybackService.class), Robolectric.setupService(PlaybackService.class).onBind(null));
	}

	/** Starts WelcomeActivity as a launcher does, then the home screen it opens */
	public static ActivityController<HomeActivity> launch() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
				Intent.makeMainActivity(new ComponentName(RuntimeEnvironment.getApplication(), WelcomeActivity.class)))
				.setup().get();
		// Home is built from the intent WelcomeActivity started, as the system would build it.
		ActivityController<HomeActivity> home = Robolectric
				.buildActivity(HomeActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
		// Running posted main-looper work lets tasks queued during setup finish before tests look.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	@Test
	public void start() throws Exception {
		host(System.getProperty("songs", "src/test/resources/songs.txt"));
		View screen = launch().get().getWindow().getDecorView();
		ListView list = screen.findViewById(android.R.id.list);
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(text(row, android.R.id.text1) + " - " + text(row, android.R.id.text2));
		}
		System.out.println("Bottom bar: " + text(screen, R.id.bottom_action_bar_line_one) + " / "
				+ text(screen, R.id.bottom_action_bar_line_two));
		// The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes the
		// drawing produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screen.png");
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
