/*
 * Stand-in for the Google Mobile Ads interstitial (com.google.android.gms.ads.InterstitialAd): an
 * ad service, not rebuilt. No ad ever loads, so isLoaded() stays false and show() has nothing to
 * show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
