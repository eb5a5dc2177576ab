/*
 * Wraps a private SharedPreferences file holding one integer, rateCount, for reading and editing.
 * The constructor picks the file from the calling context's class, and edit returns an editor
 * bound to that same file. Both sides address the value by the key "rateCount", so a write through
 * the editor is what later reads return.
 */
package com.jalmelin.lite.pch;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class AppSetting_
    extends SharedPreferencesHelper
{


    public AppSetting_(Context context) {
        // The file name is the context class name plus "_AppSetting", so each context class opens
        // its own file. For example, com.jalmelin.lite.pch.Me gives "Me_AppSetting". Mode 0 is
        // private.
        super(context.getSharedPreferences((getPreferenceFileName(context)+"_AppSetting"), 0));
    }

    public AppSetting_.AppSettingEditor_ edit() {
        return new AppSetting_.AppSettingEditor_(getSharedPreferences());
    }

    /**
     * Strips the package prefix only when a dot follows it; for package com.jalmelin.lite.pch, a
     * class com.jalmelin.lite.pchx.A keeps its full name because the next character is x.
     */
    private static String getPreferenceFileName(Context context) {
        String _classPackageName = context.getPackageName();
        String _className = context.getClass().getName();
        int _packageNameLength = _classPackageName.length();
        if (_className.startsWith(_classPackageName)&&(_className.length() > _packageNameLength)&&(_className.charAt(_packageNameLength) == '.')) {
            return _className.substring((_packageNameLength + 1));
        }
        return _className;
    }

    public IntPrefField rateCount() {
        // Reads 0 when the key was never written.
        return intField("rateCount", 0);
    }

    public static final class AppSettingEditor_
        extends EditorHelper<AppSetting_.AppSettingEditor_>
    {


        AppSettingEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public IntPrefEditorField<AppSetting_.AppSettingEditor_> rateCount() {
            return intField("rateCount");
        }

    }

}
