/*
 * Stand-in for the StartApp SDK, which no registry here serves: there is no ad network, so nothing to set up.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

	/**
	 * Does nothing, unlike StartApp's, which sets up its SDK.
	 */
	public static void init(Context context, String appId, boolean returnAds) {
	}
}
