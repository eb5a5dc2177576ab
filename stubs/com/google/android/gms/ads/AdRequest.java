/*
 * Stand-in for the Google Mobile Ads request (com.google.android.gms.ads.AdRequest): an ad
 * service, not rebuilt. A request carries nothing, since no ad is ever fetched.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
