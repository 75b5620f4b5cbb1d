/*
 * Every call writes one info log line under the tag Plugins, holding the call name and its
 * arguments; for setBannerPosition only the bottom margin is logged.
 */
package com.smartads;

import android.app.*;
import android.util.*;
import android.widget.*;

import com.smartads.ads.*;

/**
 * Stand-in for the SmartAds ad SDK, not rebuilt here: each call only logs itself; no ad is shown.
 */
public final class Plugins {

	private static void log(Object... call) {
		Log.i("Plugins", java.util.Arrays.toString(call));
	}

	public static void onCreate(Activity activity) {
		log("onCreate", activity);
	}

	public static void init(Activity activity) {
		log("init", activity);
	}

	public static void onResume(Activity activity, String screen) {
		log("onResume", activity, screen);
	}

	public static void onPause(Activity activity, String screen) {
		log("onPause", activity, screen);
	}

	public static void adRequestBanner(Activity activity, AdBannerType type) {
		log("adRequestBanner", activity, type);
	}

	public static void adRequestNgs(Activity activity) {
		log("adRequestNgs", activity);
	}

	public static void showBanner(Activity activity) {
		log("showBanner", activity);
	}

	public static void setBannerPosition(Activity activity, RelativeLayout.LayoutParams params) {
		log("setBannerPosition", activity, params.bottomMargin);
	}

	public static void showGameAd(Activity activity, int type) {
		log("showGameAd", activity, type);
	}
}
