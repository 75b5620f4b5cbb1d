/*
 * Puts a plain text view in the action bar's custom-view slot and tints menu icons white; the bar
 * shows that view only after setup has turned custom display on.
 */
package app.util;

import android.app.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.view.*;
import android.widget.*;

/**
 * Styles the action bar: its title as a custom view and white menu icons.
 */
public class ActionBarHelper {

	private final Activity activity;

	public ActionBarHelper(Activity activity) {
		this.activity = activity;
	}

	public void setup(Activity activity) {
		activity.getActionBar().setDisplayShowCustomEnabled(true);
	}

	public void themeActionBar(ActionBar actionBar, String title) {
		TextView titleView = new TextView(activity);
		titleView.setText(title);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		actionBar.setCustomView(titleView);
	}

	public void themeMenu(Menu menu) {
		for (int i = 0; i < menu.size(); i++) {
			Drawable icon = menu.getItem(i).getIcon();
			// Menu items with no icon are skipped rather than tinted.
			if (icon != null) {
				icon.setTint(Color.WHITE);
			}
		}
	}
}
