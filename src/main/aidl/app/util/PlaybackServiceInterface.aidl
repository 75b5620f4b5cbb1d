package app.util;

/** The calls that the activities and widgets make on the playback service. */
interface PlaybackServiceInterface {
	void open(in long[] list, int position);
	boolean isPlaying();
	void play();
	void pause();
	void next();
	void prev();
	long position();
	void seek(long position);
	int getShuffleMode();
	void setShuffleMode(int mode);
	int getRepeatMode();
	void setRepeatMode(int mode);
	long getAudioId();
	long getAlbumId();
	String getTrackName();
	String getArtistName();
	String getAlbumName();
	void setForeground(boolean foreground);
}
