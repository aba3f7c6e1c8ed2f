package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK's banner size (no ad network is here): handed to AdView, which shows
 * no ad.
 */
public final class AdSize {

	private AdSize() {
	}

	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize();
	}
}
