package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK's banner size (no ad network is here): keeps the asked width in dp.
 */
public final class AdSize {

	private final int width;

	private AdSize(int width) {
		this.width = width;
	}

	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize(width);
	}
}
