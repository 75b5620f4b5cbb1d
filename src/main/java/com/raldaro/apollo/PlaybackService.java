/*
 * Holds a play queue of media store ids and one MediaPlayer, and exposes them to other components
 * only through the binder returned by onBind. Opening a song looks up its title, artist, album and
 * album id, restarts the player on its URI and broadcasts metachanged and playstatechanged. When a
 * song ends, onCompletion either replays it or moves on through next, which follows the shuffle
 * and repeat modes. Each change to play state or modes is broadcast as an intent action built from
 * the package prefix and the change's name.
 */
package com.raldaro.apollo;

import android.app.*;
import android.content.*;
import android.database.*;
import android.media.*;
import android.os.*;
import android.provider.MediaStore.Audio.Media;
import android.util.*;

import com.raldaro.apollo.ui.activities.*;

import app.util.*;

import java.util.*;

/**
 * Plays a queue of media library songs with {@link MediaPlayer} and broadcasts each change.
 */
public class PlaybackService extends Service implements MediaPlayer.OnCompletionListener {

	public static final int SHUFFLE_NONE = 0, SHUFFLE_NORMAL = 1;

	public static final int REPEAT_NONE = 0, REPEAT_ALL = 1, REPEAT_CURRENT = 2;

	private final MediaPlayer player = new MediaPlayer();

	/**
	 * Media store ids of the queued songs; null until open is called.
	 */
	private long[] queue;

	/**
	 * queuePosition stays -1 until a queue is opened, and play and next check it before touching
	 * the player.
	 */
	private int queuePosition = -1, shuffleMode, repeatMode;

	private long albumId = -1;

	private String trackName, artistName, albumName;

	@Override
	public void onCreate() {
		super.onCreate();
		player.setOnCompletionListener(this);
	}

	@Override
	public void onDestroy() {
		player.release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (repeatMode == REPEAT_CURRENT) {
			player.start();
		} else {
			next();
		}
	}

	private void openCurrent() {
		// Requires a queue and a position inside it.
		long id = queue[queuePosition];
		Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media.TITLE, Media.ARTIST, Media.ALBUM, Media.ALBUM_ID }, Media._ID + "=?",
				new String[] { String.valueOf(id) }, null);
		// If the id has no row, the previous track's details stay in place.
		if (cursor.moveToFirst()) {
			trackName = cursor.getString(0);
			artistName = cursor.getString(1);
			albumName = cursor.getString(2);
			albumId = cursor.getLong(3);
		}
		cursor.close();
		try {
			player.reset();
			player.setDataSource(this, ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id));
			player.prepare();
			player.start();
		} catch (Exception e) {
			Log.w("PlaybackService", e);
		}
		notifyChange("metachanged");
		notifyChange("playstatechanged");
	}

	/**
	 * Goes on by the shuffle and repeat rules, or stops at the end of the queue
	 */
	private void next() {
		if (shuffleMode == SHUFFLE_NORMAL) {
			// Shuffle picks any index, possibly the current one, and never ends the queue.
			queuePosition = new Random().nextInt(queue.length);
		} else if (queuePosition + 1 < queue.length) {
			queuePosition++;
		} else if (repeatMode == REPEAT_ALL) {
			queuePosition = 0;
		} else {
			// At the end with no repeat, the player stops on the last song, rewound to its start.
			player.pause();
			player.seekTo(0);
			notifyChange("playstatechanged");
			return;
		}
		openCurrent();
	}

	private void notifyChange(String what) {
		sendBroadcast(new Intent("com.raldaro.apollo." + what));
	}

	/**
	 * Out of the foreground while playing, a notification shows the track
	 */
	private void updateNotification(boolean foreground) {
		NotificationManager manager = getSystemService(NotificationManager.class);
		// A screen in front, or paused playback, removes the notification.
		if (foreground || !player.isPlaying()) {
			manager.cancel(1);
			return;
		}
		// Channel-based notifications need the channel created before notify posts to it.
		manager.createNotificationChannel(new NotificationChannel("playback", getString(R.string.app_name),
				NotificationManager.IMPORTANCE_LOW));
		Intent home = new Intent(this, HomeActivity.class);
		manager.notify(1, new Notification.Builder(this, "playback").setSmallIcon(R.drawable.btn_play)
				.setContentTitle(trackName).setContentText(artistName)
				.setContentIntent(PendingIntent.getActivity(this, 0, home, PendingIntent.FLAG_IMMUTABLE)).build());
	}

	private final PlaybackServiceInterface.Stub binder = new PlaybackServiceInterface.Stub() {

		@Override
		public void open(long[] list, int position) {
			queue = list;
			queuePosition = position;
			openCurrent();
		}

		@Override
		public boolean isPlaying() {
			return player.isPlaying();
		}

		@Override
		public void play() {
			if (queuePosition >= 0) {
				player.start();
				notifyChange("playstatechanged");
			}
		}

		@Override
		public void pause() {
			player.pause();
			notifyChange("playstatechanged");
		}

		@Override
		public void next() {
			if (queuePosition >= 0) {
				PlaybackService.this.next();
			}
		}

		@Override
		public void prev() {
			// In a track's first 3 seconds, previous goes back a track; later it restarts it
			if (queuePosition > 0 && player.getCurrentPosition() < 3000) {
				queuePosition--;
				openCurrent();
			} else {
				player.seekTo(0);
			}
		}

		@Override
		public long position() {
			return player.getCurrentPosition();
		}

		@Override
		public void seek(long position) {
			// Clamps to the song: with a 60000 ms song, -4000 becomes 0 and 70000 becomes 60000.
			player.seekTo((int) Math.max(0, Math.min(position, player.getDuration())));
		}

		@Override
		public int getShuffleMode() {
			return shuffleMode;
		}

		@Override
		public void setShuffleMode(int mode) {
			shuffleMode = mode;
			notifyChange("shufflemodechanged");
		}

		@Override
		public int getRepeatMode() {
			return repeatMode;
		}

		@Override
		public void setRepeatMode(int mode) {
			repeatMode = mode;
			notifyChange("repeatmodechanged");
		}

		@Override
		public long getAudioId() {
			// -1 means nothing has been opened.
			return queuePosition >= 0 ? queue[queuePosition] : -1;
		}

		@Override
		public long getAlbumId() {
			return albumId;
		}

		@Override
		public String getTrackName() {
			return trackName;
		}

		@Override
		public String getArtistName() {
			return artistName;
		}

		@Override
		public String getAlbumName() {
			return albumName;
		}

		@Override
		public void setForeground(boolean foreground) {
			updateNotification(foreground);
		}
	};
}
