package com.jalmelin.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalmelin.lite.pch.Me;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads each (url, file name) pair into the app's private "Bible" directory, then has the
 * fragment rebuild its list so that the items show as local. The dialog, when given, shows while
 * it runs.
 */
public class DownloadFileAsyncF extends AsyncTask<String, String, String> {

    private static final String TAG = DownloadFileAsyncF.class.getSimpleName();

    private final ProgressDialog progressDialog;
    private final ChaptersFragment fragment;

    public DownloadFileAsyncF(Context context, ProgressDialog progressDialog, ChaptersFragment fragment) {
        this.progressDialog = progressDialog;
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... urlAndFileNames) {
        try {
            for (int i = 0; i + 1 < urlAndFileNames.length; i += 2) {
                InputStream input = new URL(urlAndFileNames[i]).openStream();
                // A temporary file replaces the item's file only once it is whole.
                File part = new File(Me.getFullFilePath(urlAndFileNames[i + 1]) + ".part");
                OutputStream output = new FileOutputStream(part);
                byte[] data = new byte[1024];
                int count;
                try {
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                } finally {
                    output.close();
                    input.close();
                }
                part.renameTo(new File(Me.getFullFilePath(urlAndFileNames[i + 1])));
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    @Override
    protected void onPostExecute(String unused) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (fragment.isAdded()) {
            fragment.initList();
        }
    }
}
