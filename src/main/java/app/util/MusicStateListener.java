package app.util;

/**
 * Hears the playback service's updates through the activity it is added to.
 */
public interface MusicStateListener {

	void onMetaChanged();

	void onRefresh();
}
