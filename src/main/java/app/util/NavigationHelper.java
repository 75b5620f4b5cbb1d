/*
 * Starts each screen with an explicit intent that carries the extras the screen reads: the search
 * text under SearchManager.QUERY for SearchActivity, and the album name, artist and album id under
 * the media store column names for ProfileActivity.
 */
package app.util;

import android.app.*;
import android.content.*;
import android.provider.MediaStore.Audio.Media;

import com.raldaro.apollo.ui.activities.*;

/**
 * Opens the app's screens.
 */
public final class NavigationHelper {

	public static void openSearch(Activity activity, String query) {
		activity.startActivity(new Intent(activity, SearchActivity.class).putExtra(SearchManager.QUERY, query));
	}

	public static void openSettings(Activity activity) {
		activity.startActivity(new Intent(activity, SettingsActivity.class));
	}

	public static void openAlbumProfile(Activity activity, String album, String artist, long albumId) {
		activity.startActivity(new Intent(activity, ProfileActivity.class).putExtra(Media.ALBUM, album)
				.putExtra(Media.ARTIST, artist).putExtra(Media.ALBUM_ID, albumId));
	}

	public static void openAudioPlayer(Activity activity) {
		activity.startActivity(new Intent(activity, AudioPlayerActivity.class));
	}
}
