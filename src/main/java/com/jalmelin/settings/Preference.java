/*
 * Declares the app's stored settings for AndroidAnnotations, which builds the Preference_ helper
 * from it; each method names a key in the default shared preferences, and annotations give the
 * non-zero or string defaults.
 */
package com.jalmelin.settings;

import org.androidannotations.annotations.sharedpreferences.DefaultFloat;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.APPLICATION_DEFAULT)
public interface Preference {

	
	@DefaultFloat(18.0F)
	float textSize();
	String bookmarks();
	String lastNewBookCh();
	String lastOldBookCh();
	String lastNewBookTitle();
	String lastOldBookTitle();
	boolean backgraundOff();
	boolean fastLoad();
	int colorTheme();
	@DefaultString("")
	String noteText();	
    
}
