/*
 * Maps an integer theme code to a new ThemeSingleton instance; both defined codes return an
 * identical new object, and any other value returns null.
 */
package com.jalmelin.theme;

import com.jalmelin.ThemeSingleton;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ThemeFactory {
	public static final int THEME_BLUE = 0;
	public static final int THEME_BLACK = 1;
	
	@Retention(RetentionPolicy.SOURCE)
	public @interface Theme {};
	
	@SuppressWarnings("unused")
	private static final String TAG = ThemeFactory.class.getSimpleName();
	
	public static ThemeSingleton getTheme(@Theme int type){
		switch(type){
		case THEME_BLUE:
			return new ThemeSingleton();
		case THEME_BLACK:
			return new ThemeSingleton();
		}
		// Reached for any code other than 0 or 1, so callers must handle null.
		return null;
	}
}
