/*
 * Declares one stored integer setting, rateCount, backed by the AppSetting_ preferences wrapper.
 */
package com.jalmelin.lite.pch;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref()
public interface AppSetting {
	int rateCount();
}
