/*
 * Hosts the music browser fragment inside the base layout and drives a bottom-centered banner ad
 * through the Plugins calls. On create it adds the browser fragment when there is no saved state,
 * sets up the ad plugin, requests the banner, and one second later lifts the banner by the gap
 * between display and window height. On start it sends a local full-screen-ad broadcast when the
 * user came from the welcome, player or profile screen and a matching provider is set, then clears
 * that flag. Menu picks are reported to analytics before the base class handles them, and the
 * static requestAds works on the instance kept in currentActivity.
 */
package com.raldaro.apollo.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.raldaro.apollo.ApolloApplication;
import com.raldaro.apollo.R;
import com.raldaro.apollo.ui.fragments.phone.MusicBrowserPhoneFragment;
import com.smartads.Plugins;
import com.smartads.ads.AdBannerType;

import app.util.AnalyticsTracker;
import app.util.PreferenceHelper;

/**
 * The main activity, hosting the music browser and the banner ads.
 */
public class HomeActivity extends BaseActivity {
	
	/**
	 * Holds the most recently created HomeActivity while it lives. The static requestAds works on this instance.
	 */
	private static Activity currentActivity;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set right after super.onCreate so that requestAds, which onResume calls, finds this
		// instance; onDestroy clears it only if no newer instance has replaced it.
		currentActivity=this;
		// Only on a first create: after recreation the fragment manager restores the existing
		// fragment, and replacing it again would rebuild the browser for nothing.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.activity_base_content, new MusicBrowserPhoneFragment())
					.commit();
		}
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		// The first create calls Plugins.onCreate and sets the application flag; every later
		// create sees the flag and calls Plugins.init instead.
		if (ApolloApplication.adsInitialized) {
			Plugins.init(this);
		} else {
			Plugins.onCreate(this);
			ApolloApplication.adsInitialized = true;
		}
		Plugins.adRequestBanner(this, AdBannerType.CENTER_BOTTOM);
		// Delayed by one second so the decor view has been laid out and reports its real height
		// before the margin is worked out.
		getWindow().getDecorView().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Keep the banner above the area the window does not cover
				int displayHeight=getWindowManager().getDefaultDisplay().getHeight();
				int windowHeight=getWindow().getDecorView().getHeight();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
	                    RelativeLayout.LayoutParams.WRAP_CONTENT);
	            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	            // Example: a display height of 1920 and a window height of 1776 give a bottom
	            // margin of 144 pixels; abs keeps the margin non-negative if the window is the
	            // taller one.
	            params.bottomMargin = Math.abs(displayHeight-windowHeight);
	            Plugins.setBannerPosition(HomeActivity.this, params);
			}
		}, 1000);
	
		
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentActivity == this) currentActivity = null;
    }
	@Override 
	protected void onResume() { 
		Plugins.onResume(this, "MainActivity");
		super.onResume(); 
		// Relies on currentActivity, which onCreate set before this resume.
		requestAds();
	} 
	@Override 
	protected void onPause() { 
		super.onPause(); 
		Plugins.onPause(this, "MainActivity"); 
	} 
	@Override
	public int getLayoutId() {
		return R.layout.activity_base;
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Read once for all three checks below; a broadcast goes out only for "facebook" or
		// "admob".
		String fullAdName=PreferenceHelper.getInstance(this).getFullAdProvider();
		Intent intent=new Intent("com.apptool.music.show_full_ad"); 
    	if(WelcomeActivity.fromWelcome){
    		if("facebook".equals(fullAdName)||"admob".equals(fullAdName)){
    			intent.putExtra("com.apptool.music.full_ad_from", "欢迎页");
    			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    		}
    		// Cleared whether or not a broadcast was sent, so each return from this screen
    		// triggers at most one full-screen-ad request.
    		WelcomeActivity.fromWelcome=false;
    	}
    	if(AudioPlayerActivity.returnedFromPlayer){
    		if("facebook".equals(fullAdName)||"admob".equals(fullAdName)){
    			intent.putExtra("com.apptool.music.full_ad_from", "退出播放界面");
    			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    		}
    		AudioPlayerActivity.returnedFromPlayer=false;
    	}
    	if(ProfileActivity.returnedFromProfile){
    		if("facebook".equals(fullAdName)||"admob".equals(fullAdName)){
    			intent.putExtra("com.apptool.music.full_ad_from", "退出ProFile");
    			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    		}
    		ProfileActivity.returnedFromProfile=false;
    	}
    	AnalyticsTracker.getInstance(this).sendScreenEvent("MainActivity", "onStart");

	}
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Each case only records the click to analytics and standard output, then breaks so that
		// super still handles the item, for example settings is opened by the base class.
		switch (item.getItemId()) {
			case R.id.menu_favorite:
				AnalyticsTracker.getInstance(this).sendEvent("MainActivity", "点击", "收藏");
				System.out.println("MainActivity    点击     收藏");
				break;
			case R.id.menu_search:
				AnalyticsTracker.getInstance(this).sendEvent("MainActivity", "点击", "搜索");
				System.out.println("MainActivity    点击     搜索");
				break;
			case R.id.menu_settings:
				AnalyticsTracker.getInstance(this).sendEvent("MainActivity", "点击", "设置");
				System.out.println("MainActivity    点击     设置");
				break;
			case R.id.menu_shuffle:
				AnalyticsTracker.getInstance(this).sendEvent("MainActivity", "点击", "全部随机播放");
				System.out.println("MainActivity    点击     全部随机播放");
				break;
			case R.id.menu_sort_by:
				AnalyticsTracker.getInstance(this).sendEvent("MainActivity", "点击", "排序");
				System.out.println("MainActivity    点击     排序");
				break;
			case R.id.menu_view_as:
				AnalyticsTracker.getInstance(this).sendEvent("MainActivity", "点击", "视图");
				System.out.println("MainActivity    点击     视图");
				break;
			case R.id.menu_sort_by_number_of_albums:
				AnalyticsTracker.getInstance(this).sendEvent("MainActivity", "点击", "排序：专辑数量");
				System.out.println("MainActivity    点击     排序：专辑数量");
				break;
			case R.id.menu_sort_by_number_of_songs:
				AnalyticsTracker.getInstance(this).sendEvent("MainActivity", "点击", "排序：歌曲数量");
				System.out.println("MainActivity    点击     排序：歌曲数量");
				break;
			case R.id.menu_sort_by_az:
				AnalyticsTracker.getInstance(this).sendEvent("MainActivity", "点击", "排序：A-Z");
				System.out.println("MainActivity    点击     排序：A-Z");
				break;
			case R.id.menu_sort_by_za:
				AnalyticsTracker.getInstance(this).sendEvent("MainActivity", "点击", "排序:Z-A");
				System.out.println("MainActivity    点击     排序:Z-A");
				break;
			case R.id.menu_view_as_detailed:
				AnalyticsTracker.getInstance(this).sendEvent("MainActivity", "点击", "视图：详细");
				System.out.println("MainActivity    点击     视图：详细");
				break;
			case R.id.menu_view_as_simple:
				AnalyticsTracker.getInstance(this).sendEvent("MainActivity", "点击", "视图：简单");
				System.out.println("MainActivity    点击     视图：简单");
				break;
			case R.id.menu_view_as_grid:
				AnalyticsTracker.getInstance(this).sendEvent("MainActivity", "点击", "视图：表格");
				System.out.println("MainActivity    点击     视图：表格");
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Static, so it uses currentActivity rather than a caller's instance; any exception thrown by
	 * the Plugins calls is printed and swallowed.
	 */
	public static void requestAds() {
		try {
			Plugins.init(currentActivity);
			Plugins.adRequestBanner(currentActivity, AdBannerType.CENTER_BOTTOM);
			Plugins.adRequestNgs(currentActivity);
			Plugins.showBanner(currentActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
