/*
 * Stand-in for the ad SDK's interstitial ad (not the real library, which no registry here
 * serves). No ad is ever loaded: isLoaded() stays false, so callers go straight on without one.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Never called back: no ad is ever shown or closed. */
    public void setAdListener(AdListener adListener) {
    }

    /** Nothing is fetched: the stand-in has no ad to load. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Never reached while isLoaded() is false; there is nothing to show. */
    public void show() {
    }
}
