/*
 * Marks the launch as coming from this screen in a static flag, starts HomeActivity and finishes
 * itself so back does not return here.
 */
package com.raldaro.apollo.ui.activities;

import android.app.*;
import android.content.*;
import android.os.*;

/**
 * The launcher: opens the home screen and closes.
 */
public class WelcomeActivity extends Activity {

	public static boolean fromWelcome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromWelcome = true;
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}
}
