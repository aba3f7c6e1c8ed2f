package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

/**
 * Stand-in for the AppLovin MAX SDK's interstitial (no ad network is here): it loads nothing, so
 * it is never ready and showAd shows nothing.
 */
public class MaxInterstitialAd {

	public MaxInterstitialAd(String adUnitId) {
	}

	public void setListener(MaxAdListener listener) {
	}

	public void loadAd() {
	}

	public boolean isReady() {
		return false;
	}

	public void showAd(Activity activity) {
	}
}
