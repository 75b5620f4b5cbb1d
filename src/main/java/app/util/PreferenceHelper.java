/*
 * Reads settings from the app's default shared preferences, the store the settings screen writes
 * to; each getInstance call builds a new helper.
 */
package app.util;

import android.content.*;
import android.preference.*;

/**
 * Reads the settings of the settings screen.
 */
public final class PreferenceHelper {

	private final SharedPreferences preferences;

	private PreferenceHelper(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static PreferenceHelper getInstance(Context context) {
		return new PreferenceHelper(context);
	}

	public String getFullAdProvider() {
		return preferences.getString("full_ad_provider", "admob");
	}
}
