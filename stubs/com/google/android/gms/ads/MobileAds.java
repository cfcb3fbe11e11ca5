/*
 * Stand-in for the AdMob SDK, which no registry here serves: there is no ad network, so nothing to set up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	/**
	 * Does nothing, unlike AdMob's, which sets up the SDK.
	 */
	public static void initialize(Context context, String appId) {
	}
}
