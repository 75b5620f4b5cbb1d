/*
 * Shows the current album's cover in an image view, taking the album id from MusicHelper and
 * reading the cover through the media store's album-art URI.
 */
package app.util;

import android.content.*;
import android.graphics.*;
import android.net.*;
import android.widget.*;

import com.raldaro.apollo.*;

import java.io.*;

/**
 * Shows the current album's artwork from the media library, or the default artwork.
 */
public final class ArtworkLoader {

	private static final ArtworkLoader INSTANCE = new ArtworkLoader();

	private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

	public static ArtworkLoader getInstance(Context context) {
		return INSTANCE;
	}

	public void loadCurrentArtwork(ImageView view) {
		// The default goes in first, so any early return or failed read leaves it showing.
		view.setImageResource(R.drawable.default_artwork);
		long albumId = MusicHelper.getCurrentAlbumId();
		if (albumId < 0) {
			return;
		}
		try (InputStream in = view.getContext().getContentResolver()
				.openInputStream(ContentUris.withAppendedId(ALBUM_ART, albumId))) {
			Bitmap artwork = BitmapFactory.decodeStream(in);
			// decodeStream yields null for data it cannot decode, which also keeps the default.
			if (artwork != null) {
				view.setImageBitmap(artwork);
			}
		} catch (IOException e) {
			// the album has no artwork
		}
	}
}
