/*
 * Stand-in for the AdMob SDK, which no registry here serves: the events of an ad, overridden by the app.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
