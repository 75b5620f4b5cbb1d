/*
 * Forwards playback requests to the bound PlaybackService and answers with a fixed fallback
 * whenever no service is set or a remote call fails, so callers never check the binding
 * themselves. Every getter goes through call and every command through run. The static service
 * field and the foreground counter are shared by all callers in the process.
 */
package app.util;

import android.content.*;
import android.database.*;
import android.os.*;
import android.provider.*;

import com.raldaro.apollo.*;

import java.util.*;

/**
 * Binds to the {@link PlaybackService} and forwards calls to it; each call is safe while unbound.
 */
public final class MusicHelper {

	public static PlaybackServiceInterface service;

	private static int foregroundActivities;

	/**
	 * Keeps the context and connection of one binding so unbindFromService can undo exactly that
	 * binding.
	 */
	public static final class ServiceToken {

		private final Context context;

		private final ServiceConnection connection;

		private ServiceToken(Context context, ServiceConnection connection) {
			this.context = context;
			this.connection = connection;
		}
	}

	private interface Call<T> {
		T on(PlaybackServiceInterface service) throws RemoteException;
	}

	private interface Action {
		void on(PlaybackServiceInterface service) throws RemoteException;
	}

	/**
	 * Returns the unbound fallback both when no service is set and when the remote call throws, so
	 * a dead service looks the same as a missing one.
	 */
	private static <T> T call(Call<T> call, T unbound) {
		try {
			return service != null ? call.on(service) : unbound;
		} catch (RemoteException e) {
			return unbound;
		}
	}

	private static void run(Action action) {
		// Wraps the action as a call that returns null, reusing call's null check and exception
		// handling.
		call(s -> {
			action.on(s);
			return null;
		}, null);
	}

	public static ServiceToken bindToService(Context context, ServiceConnection connection) {
		Intent intent = new Intent(context, PlaybackService.class);
		// Starting the service as well as binding it keeps it running after the last unbind, as
		// Android does for started services.
		context.startService(intent);
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		return new ServiceToken(context, connection);
	}

	public static void unbindFromService(ServiceToken token) {
		token.context.unbindService(token.connection);
	}

	public static String getTrackName() {
		return call(PlaybackServiceInterface::getTrackName, null);
	}

	public static String getArtistName() {
		return call(PlaybackServiceInterface::getArtistName, null);
	}

	public static String getAlbumName() {
		return call(PlaybackServiceInterface::getAlbumName, null);
	}

	public static long getCurrentAudioId() {
		return call(PlaybackServiceInterface::getAudioId, -1L);
	}

	public static long getCurrentAlbumId() {
		return call(PlaybackServiceInterface::getAlbumId, -1L);
	}

	public static boolean isPlaying() {
		return call(PlaybackServiceInterface::isPlaying, false);
	}

	public static long position() {
		return call(PlaybackServiceInterface::position, -1L);
	}

	public static int getShuffleMode() {
		return call(PlaybackServiceInterface::getShuffleMode, PlaybackService.SHUFFLE_NONE);
	}

	public static int getRepeatMode() {
		return call(PlaybackServiceInterface::getRepeatMode, PlaybackService.REPEAT_NONE);
	}

	public static void playOrPause() {
		run(s -> {
			if (s.isPlaying()) {
				s.pause();
			} else {
				s.play();
			}
		});
	}

	public static void next() {
		run(PlaybackServiceInterface::next);
	}

	public static void previous() {
		run(PlaybackServiceInterface::prev);
	}

	public static void seek(long position) {
		run(s -> s.seek(position));
	}

	public static void cycleShuffle() {
		// Toggles between the two shuffle modes: 0 becomes 1 and 1 becomes 0.
		run(s -> s.setShuffleMode(1 - s.getShuffleMode()));
	}

	public static void cycleRepeat() {
		// Steps none, all, current and back: 0 to 1, 1 to 2, 2 to 0.
		run(s -> s.setRepeatMode((s.getRepeatMode() + 1) % 3));
	}

	public static void playAll(long[] list, int position) {
		run(s -> s.open(list, position));
	}

	public static void shuffleAll(Context context) {
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.IS_MUSIC + "!=0", null, null);
		// The array is sized from the row count, so the loop fills every slot; with no music rows
		// nothing is sent to the service.
		long[] list = new long[cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++) {
			list[i] = cursor.getLong(0);
		}
		cursor.close();
		if (list.length > 0) {
			run(s -> {
				s.setShuffleMode(PlaybackService.SHUFFLE_NORMAL);
				// Shuffle is set before open, so the queue starts at a random song and later songs
				// are picked at random too.
				s.open(list, new Random().nextInt(list.length));
			});
		}
	}

	/**
	 * Tells the service when the last started activity stops or the first starts
	 */
	public static void notifyForegroundStateChanged(Context context, boolean inForeground) {
		int before = foregroundActivities;
		foregroundActivities += inForeground ? 1 : -1;
		// Example: counts going 0 to 1 send setForeground(true), 1 to 2 send nothing, and 1 to 0
		// send setForeground(false).
		if (before == 0 || foregroundActivities == 0) {
			run(s -> s.setForeground(inForeground));
		}
	}
}
