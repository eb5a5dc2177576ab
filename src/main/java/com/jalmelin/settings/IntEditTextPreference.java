package com.jalmelin.settings;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * A text field preference that stores its value as an int, as Me reads "textSizeSeek".
 */
public class IntEditTextPreference extends EditTextPreference {

	public IntEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getPersistedString(String defaultReturnValue) {
		return String.valueOf(getPersistedInt(0));
	}

	/**
	 * A value that is no number, such as an emptied field, is not stored.
	 */
	@Override
	protected boolean persistString(String value) {
		try {
			return persistInt(Integer.parseInt(value));
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
