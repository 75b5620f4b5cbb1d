/*
 * On a click, skips to the next or previous track, picked by the button's own view id; on a long
 * press, seeks 5000 ms forward or back every 250 ms until released.
 */
package com.raldaro.apollo.widgets;

import android.content.*;
import android.util.*;
import android.widget.*;

import com.raldaro.apollo.*;

import app.util.*;

/**
 * The previous or next button: a click skips a track, holding it seeks, repeating while pressed.
 */
public class RepeatingImageButton extends ImageButton {

	private static final long INTERVAL = 250, STEP = 5000;

	public RepeatingImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performClick() {
		if (getId() == R.id.action_button_next) {
			MusicHelper.next();
		} else {
			MusicHelper.previous();
		}
		return super.performClick();
	}

	@Override
	public boolean performLongClick() {
		// Dropping a pending run first keeps only one repeat loop going.
		removeCallbacks(repeater);
		repeater.run();
		return true;
	}

	public void setBottomActionBar(boolean bottomActionBar) {
		if (bottomActionBar) {
			setBackground(null);
		}
	}

	private final Runnable repeater = new Runnable() {

		@Override
		public void run() {
			// Releasing the button ends the loop, since no further run is posted.
			if (isPressed()) {
				MusicHelper.seek(MusicHelper.position() + (getId() == R.id.action_button_next ? STEP : -STEP));
				postDelayed(this, INTERVAL);
			}
		}
	};
}
