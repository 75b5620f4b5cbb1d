package com.raldaro.apollo;

import android.app.*;

/**
 * The app's process-wide state.
 */
public class ApolloApplication extends Application {

	public static boolean adsInitialized;
}
