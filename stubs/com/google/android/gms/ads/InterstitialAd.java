/*
 * Stand-in for the ad SDK's interstitial ad (not the real library, which no registry here
 * serves). No ad is ever loaded: isLoaded() stays false, so callers go straight on without one.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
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
