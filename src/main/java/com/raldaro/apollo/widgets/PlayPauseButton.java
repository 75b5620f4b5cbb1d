package com.raldaro.apollo.widgets;

import android.content.*;
import android.util.*;
import android.widget.*;

import com.raldaro.apollo.*;

import app.util.*;

/**
 * Plays or pauses the music and shows which of the two a click does.
 */
public class PlayPauseButton extends ImageButton {

	public PlayPauseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performClick() {
		MusicHelper.playOrPause();
		return super.performClick();
	}

	public void setBottomActionBar(boolean bottomActionBar) {
		if (bottomActionBar) {
			setBackground(null);
		}
	}

	public void updatePlayState() {
		setImageResource(MusicHelper.isPlaying() ? R.drawable.btn_pause : R.drawable.btn_play);
	}
}
