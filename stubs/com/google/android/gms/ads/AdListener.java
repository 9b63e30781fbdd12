/*
 * Stand-in for the ad SDK's listener (not the real library). Its callbacks are never fired,
 * since the stand-in InterstitialAd never loads an ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
