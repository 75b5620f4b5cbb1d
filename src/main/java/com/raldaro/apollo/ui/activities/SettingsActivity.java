/*
 * Builds the settings screen from the settings XML resource, whose values are saved to the default
 * shared preferences.
 */
package com.raldaro.apollo.ui.activities;

import android.os.*;
import android.preference.*;

import com.raldaro.apollo.*;

/**
 * The settings screen.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
