/*
 * Stand-in for the Google consent SDK, which no registry here serves: there is no consent server,
 * so the status is unknown, and so is the user's place.
 */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

	private static ConsentInformation instance = new ConsentInformation();

	public static ConsentInformation getInstance(Context context) {
		return instance;
	}

	public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
		listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
	}

	public boolean isRequestLocationInEeaOrUnknown() {
		return true;
	}
}
