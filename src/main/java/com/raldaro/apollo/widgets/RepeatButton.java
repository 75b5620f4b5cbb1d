/*
 * Advances the repeat mode on each click and shows the image for the mode it reads; the image
 * changes only when updateRepeatState is called.
 */
package com.raldaro.apollo.widgets;

import android.content.*;
import android.util.*;
import android.widget.*;

import com.raldaro.apollo.*;

import app.util.*;

/**
 * Cycles the repeat mode (none, all, current) and shows it.
 */
public class RepeatButton extends ImageButton {

	/**
	 * Indexed by repeat mode, so the order must match REPEAT_NONE 0, REPEAT_ALL 1 and
	 * REPEAT_CURRENT 2.
	 */
	private static final int[] IMAGES = { R.drawable.btn_repeat_none, R.drawable.btn_repeat_all,
			R.drawable.btn_repeat_current };

	public RepeatButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performClick() {
		MusicHelper.cycleRepeat();
		return super.performClick();
	}

	public void setBottomActionBar(boolean bottomActionBar) {
		if (bottomActionBar) {
			setBackground(null);
		}
	}

	public void updateRepeatState() {
		setImageResource(IMAGES[MusicHelper.getRepeatMode()]);
	}
}
