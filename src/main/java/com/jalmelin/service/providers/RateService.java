/*
 * Startup service that asks the user to rate the app through the discreet AppRate prompt. It
 * reports each showing, dismissal and click as an analytics event.
 */
package com.jalmelin.service.providers;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jalmelin.AnalyticUtils;
import com.jalmelin.lite.pch.R;

import fr.nicolaspomepuy.discreetapprate.AppRate;

public class RateService implements IService {

    private static final String TAG = RateService.class.getCanonicalName();

    @Override
    public void configure(Context context) {
        // The context must be an Activity, or the cast throws. The prompt shows the rate_us text
        // from the top with a delay of 5. checkAndShow then leaves it to the library whether to
        // display the prompt at all.
        AppRate.with((Activity) context).fromTop(true).text(R.string.rate_us).delay(5)
                .listener(new AppRate.OnShowListener() {

                    @Override
                    public void onRateAppShowing(AppRate appRate, View view) {
                        // Each callback sends one fixed event name through
                        // AnalyticUtils.trackEvent and does nothing else.
                        AnalyticUtils.trackEvent("rateAppShowing");
                    }

                    @Override
                    public void onRateAppDismissed() {
                        AnalyticUtils.trackEvent("rateAppDismissed");
                    }

                    @Override
                    public void onRateAppClicked() {
                        AnalyticUtils.trackEvent("rateAppClicked");
                    }
                })
                .checkAndShow();

    }

}
