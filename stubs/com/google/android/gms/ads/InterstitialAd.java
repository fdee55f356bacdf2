// Stand-in for the Google Mobile Ads interstitial (an ad service, not rebuilt): no ad is ever loaded.
package com.google.android.gms.ads;

public class InterstitialAd {
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
