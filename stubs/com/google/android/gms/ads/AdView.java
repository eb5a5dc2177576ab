/*
 * Stand-in for the Google Mobile Ads banner (com.google.android.gms.ads.AdView): an ad service,
 * not rebuilt. This is an empty view that the app shows or hides; no ad is ever loaded into it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
