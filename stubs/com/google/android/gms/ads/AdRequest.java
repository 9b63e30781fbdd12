/*
 * Stand-in for the ad SDK's request (not the real library). The stand-in InterstitialAd never
 * sends it anywhere, so it carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
