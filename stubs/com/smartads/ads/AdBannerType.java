package com.smartads.ads;

/**
 * Stand-in for the SmartAds ad SDK's banner positions (the ad service is not rebuilt here).
 */
public enum AdBannerType {
	CENTER_BOTTOM
}
