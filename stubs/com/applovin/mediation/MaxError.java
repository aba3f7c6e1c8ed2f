package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK's ad error (no ad network is here).
 */
public interface MaxError {
}
