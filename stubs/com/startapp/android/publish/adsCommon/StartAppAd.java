/*
 * Stand-in for the StartApp SDK, which no registry here serves: there is no ad network, so every
 * ad asked for is not displayed, and the listener is told so.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {

	public StartAppAd(Context context) {
	}

	public static void disableSplash() {
	}

	public void showAd(AdDisplayListener listener) {
		listener.adNotDisplayed(this);
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
