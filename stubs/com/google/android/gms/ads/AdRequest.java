package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's ad request (no ad network is here). Built only to be handed to
 * AdView.loadAd, which loads nothing.
 */
public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
