/*
 * Stand-in for the AdMob SDK, which no registry here serves: the banner's place in a layout,
 * which stays empty since there is no ad network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads nothing, unlike AdMob's, which requests a banner.
	 */
	public void loadAd(AdRequest request) {
	}
}
