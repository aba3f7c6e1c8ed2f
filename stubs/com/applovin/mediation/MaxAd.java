package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK's loaded ad (no ad network is here, so none is ever made).
 */
public interface MaxAd {
}
