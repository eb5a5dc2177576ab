/*
 * Loads a named text resource into one string. The constructor looks first in the app's bundled
 * assets and, if opening there throws, in the app's private Bible directory.
 */
package com.jalmelin.parser;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BibleResource {

    private final String TAG = BibleResource.class.getName();
    private InputStream inputStream;

    public BibleResource(Activity activity, String name) throws IOException {
        try {
            inputStream = activity.getResources().getAssets().open(name);
        } catch (Exception e) {
            inputStream = new FileInputStream(activity.getDir("Bible", Context.MODE_PRIVATE) + File.separator + name);
        }

    }

    /**
     * Reads as many bytes as available() reports, then closes the stream and decodes with the
     * platform default charset. Because the stream is closed here, each instance serves one call.
     */
    public String getAll() throws IOException {
        int size = inputStream.available();
        byte[] buffer = new byte[size];
        inputStream.read(buffer);
        inputStream.close();
        return new String(buffer);
    }

}
