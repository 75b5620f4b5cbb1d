/*
 * Toggles shuffle through MusicHelper on click and shows the on or off image for the current
 * shuffle mode; while unbound the mode reads as none, so the off image shows.
 */
package com.raldaro.apollo.widgets;

import android.content.*;
import android.util.*;
import android.widget.*;

import com.raldaro.apollo.*;

import app.util.*;

/**
 * Turns shuffle on or off and shows the shuffle mode.
 */
public class ShuffleButton extends ImageButton {

	public ShuffleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performClick() {
		MusicHelper.cycleShuffle();
		return super.performClick();
	}

	public void setBottomActionBar(boolean bottomActionBar) {
		if (bottomActionBar) {
			setBackground(null);
		}
	}

	public void updateShuffleState() {
		setImageResource(MusicHelper.getShuffleMode() == PlaybackService.SHUFFLE_NORMAL ? R.drawable.btn_shuffle_on
				: R.drawable.btn_shuffle_off);
	}
}
