/*
 * Gives typed access to the app's default shared preferences, the same store the settings screen
 * writes to. Each reader method returns a field object bound to a key string equal to its name and
 * to the default returned when the key is absent. edit() returns an editor whose matching methods
 * return fields for putting new values under the same keys. Reader and editor must use identical
 * key strings, or values written through one will not be seen by the other.
 */
package com.jalmelin.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.FloatPrefEditorField;
import org.androidannotations.api.sharedpreferences.FloatPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class Preference_
    extends SharedPreferencesHelper
{


    /**
     * Using the default store means these keys sit beside the ones saved by the settings screen's
     * XML preferences.
     */
    public Preference_(Context context) {
        super(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * Builds a new editor on each call over the same SharedPreferences instance.
     */
    public Preference_.PreferenceEditor_ edit() {
        return new Preference_.PreferenceEditor_(getSharedPreferences());
    }

    public FloatPrefField textSize() {
        // An absent key reads as 18; the string fields below default to the empty string, the
        // booleans to false and colorTheme to 0.
        return floatField("textSize", 18F);
    }

    public StringPrefField bookmarks() {
        return stringField("bookmarks", "");
    }

    public StringPrefField lastNewBookCh() {
        return stringField("lastNewBookCh", "");
    }

    public StringPrefField lastOldBookCh() {
        return stringField("lastOldBookCh", "");
    }

    public StringPrefField lastNewBookTitle() {
        return stringField("lastNewBookTitle", "");
    }

    public StringPrefField lastOldBookTitle() {
        return stringField("lastOldBookTitle", "");
    }

    public BooleanPrefField backgraundOff() {
        return booleanField("backgraundOff", false);
    }

    public BooleanPrefField fastLoad() {
        return booleanField("fastLoad", false);
    }

    public IntPrefField colorTheme() {
        return intField("colorTheme", 0);
    }

    public StringPrefField noteText() {
        return stringField("noteText", "");
    }

    /**
     * Each method returns a field tied to one key, and the type parameter lets that field's put
     * return this editor so calls can be chained.
     */
    public final static class PreferenceEditor_
        extends EditorHelper<Preference_.PreferenceEditor_>
    {


        PreferenceEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public FloatPrefEditorField<Preference_.PreferenceEditor_> textSize() {
            return floatField("textSize");
        }

        public StringPrefEditorField<Preference_.PreferenceEditor_> bookmarks() {
            return stringField("bookmarks");
        }

        public StringPrefEditorField<Preference_.PreferenceEditor_> lastNewBookCh() {
            return stringField("lastNewBookCh");
        }

        public StringPrefEditorField<Preference_.PreferenceEditor_> lastOldBookCh() {
            return stringField("lastOldBookCh");
        }

        public StringPrefEditorField<Preference_.PreferenceEditor_> lastNewBookTitle() {
            return stringField("lastNewBookTitle");
        }

        public StringPrefEditorField<Preference_.PreferenceEditor_> lastOldBookTitle() {
            return stringField("lastOldBookTitle");
        }

        public BooleanPrefEditorField<Preference_.PreferenceEditor_> backgraundOff() {
            return booleanField("backgraundOff");
        }

        public BooleanPrefEditorField<Preference_.PreferenceEditor_> fastLoad() {
            return booleanField("fastLoad");
        }

        public IntPrefEditorField<Preference_.PreferenceEditor_> colorTheme() {
            return intField("colorTheme");
        }

        public StringPrefEditorField<Preference_.PreferenceEditor_> noteText() {
            return stringField("noteText");
        }

    }

}
