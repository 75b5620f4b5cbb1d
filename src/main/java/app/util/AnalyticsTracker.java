/*
 * Writes each event to the Android log under the tag AnalyticsTracker instead of sending it
 * anywhere, and hands out one shared instance whatever context is passed; the tests read these log
 * lines.
 */
package app.util;

import android.content.*;
import android.util.*;

/**
 * Logs the app's events; no analytics service is reachable.
 */
public final class AnalyticsTracker {

	private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

	public static AnalyticsTracker getInstance(Context context) {
		return INSTANCE;
	}

	public void sendEvent(String category, String action, String label) {
		Log.i("AnalyticsTracker", "event " + category + " / " + action + " / " + label);
	}

	public void sendScreenEvent(String screen, String event) {
		Log.i("AnalyticsTracker", "screen " + screen + " / " + event);
	}
}
