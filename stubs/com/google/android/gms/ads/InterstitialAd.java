/*
 * Stand-in for the AdMob SDK, which no registry here serves: there is no ad network, so no ad is
 * ever loaded or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	public boolean isLoaded() {
		// Always false here, unlike AdMob's, which is true once an ad has loaded.
		return false;
	}

	public void show() {
	}
}
