/*
 * Hosts the settings screen built from the pref XML resource and handles two of its entries.
 * Tapping the update entry starts a background task that downloads two text exports in turn, each
 * to a temporary file that is then renamed onto its target path. While it runs, a non-cancelable
 * spinner dialog covers the screen, and a toast reports any failure. Unchecking the ad checkbox
 * waits until the user confirms in a dialog, while checking it again is stored at once. Both
 * dialogs go through the activity's managed-dialog calls, keyed by the two id constants.
 */
package com.jalmelin.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.widget.Toast;

import com.jalmelin.AnalyticUtils;
import com.jalmelin.lite.pch.Me;
import com.jalmelin.lite.pch.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class PrefActivity extends PreferenceActivity {

	/**
	 * Kept so the cancel button's listener can dismiss the dialog it belongs to.
	 */
	private AlertDialog alertDialogAdDisable;
	/**
	 * Kept so the confirm button can uncheck the box after the change listener has refused the
	 * change.
	 */
	private CheckBoxPreference showAd;
	private static final String AKAFIST_CONTENT_ADDRESS = "https://docs.example/document/akafist/export?format=txt";
    private static final String PREY_CONTENT_ADDRESS = "https://docs.example/document/prays/export?format=txt";
    private static final String ICONS_CONTENT_ADDRESS = "https://docs.example/document/icons/export?format=txt";
    /**
     * Ids passed to showDialog and dismissDialog; onCreateDialog switches on them.
     */
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    public static final int DIALOG_DISABLE_AD = 1;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTheme(R.style.Animation_AppCompat_DropDownUp);
		
        addPreferencesFromResource(R.xml.pref);
        
        // update content function
        android.preference.Preference updateBtn = findPreference("update");
        
        updateBtn.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
        
            @Override
            public boolean onPreferenceClick(android.preference.Preference preference) {
                // Arguments go in URL and file-name pairs, and doInBackground reads indices 0 to 3
                // in that order, so the prayers file is fetched before the icons file.
                new DownloadFileAsync().execute(PREY_CONTENT_ADDRESS, "content_prays.xml", ICONS_CONTENT_ADDRESS, "content_icons.xml");
                return false;
            }
        });
        
        // disable ad button
        showAd = (CheckBoxPreference) findPreference("showAd");
        
        showAd.setOnPreferenceChangeListener(new android.preference.Preference.OnPreferenceChangeListener() {
        
            @Override
            public boolean onPreferenceChange(android.preference.Preference preference, Object newValue) {
                boolean adShown = (Boolean) newValue;
                
                // Returning false keeps the box checked and unsaved, leaving the unchecking to the
                // dialog's confirm button; turning it on returns true, so that value is saved at
                // once.
                if(!adShown){
                    showDialog(DIALOG_DISABLE_AD);
                    return false;
                }
                return true;
            }
        });
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        // The activity calls this once per id and keeps the result, so later showDialog calls with
        // the same id show the same dialog again.
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS:
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Подождите...");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;
            case DIALOG_DISABLE_AD:
                alertDialogAdDisable = new AlertDialog.Builder(this)
                .setTitle("Поддержите проект!")
                .setMessage("Не отключайте пожалуйста рекламу!\nОна только в главном меню и не мешает чтению, но помогает проекту!\nСпасибо!")
                .setPositiveButton("Отключить", new DialogInterface.OnClickListener() {
        
                    public void onClick(DialogInterface dialog, int which) {
                        // setChecked changes and saves the value without calling the change
                        // listener, so this does not reopen the dialog.
                        showAd.setChecked(false);
                        AnalyticUtils.trackEvent("ad disable");
                    }
                })
                .setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
        
                    public void onClick(DialogInterface dialog, int which) {
                        // The box stays checked here because the change listener already returned
                        // false.
                        AnalyticUtils.trackEvent("ad enable");
                        alertDialogAdDisable.dismiss();
                    }
                })
                .show();
                return alertDialogAdDisable;
            default:
                return null;
        }
    }
    
    /**
     * Set when the progress dialog is first created and read by the download task's progress
     * updates.
     */
    private ProgressDialog mProgressDialog;
    
    
    /**
     * Runs the downloads off the main thread; the progress dialog is shown before them and
     * dismissed after, whether or not they succeed.
     */
    public class DownloadFileAsync extends AsyncTask<String, String, String> {

    	@Override
    	protected void onPreExecute() {
    	    super.onPreExecute();
    	    showDialog(DIALOG_DOWNLOAD_PROGRESS);
    	}
        
        @Override
        protected String doInBackground(String... aurl) {
            
            // An exception in the first download skips the second; its text becomes the result,
            // and null means both finished.
            try {
                downloadFile(aurl[0], aurl[1]);
                downloadFile(aurl[2], aurl[3]);
            } catch (Exception e) {
                return e.toString();
            }
            
            return null;
            
        }
        
        /**
         * Writes the response body of aurl to a temporary file beside Me.getFullFilePath(fileName),
         * which replaces that file only once the whole body is written.
         */
        private void downloadFile(String aurl, String fileName) throws MalformedURLException, IOException, FileNotFoundException {
            int count;
            
            URL url = new URL(aurl);
            // This connection only supplies the content length; the body is read from a second
            // connection opened by url.openStream below.
            URLConnection conexion = url.openConnection();
            conexion.connect();
            
            // this will be useful so that you can show a tipical 0-100%
            // progress bar
            int lenghtOfFile = conexion.getContentLength();
            Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
            
            // download the file
            InputStream input = new BufferedInputStream(url.openStream());
            
            File part = new File(Me.getFullFilePath(fileName) + ".part");
            OutputStream output = new FileOutputStream(part);
            
            byte data[] = new byte[1024];
            
            long total = 0;
            try {
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress, when the length is known....
                    if (lenghtOfFile > 0) {
                        // total is a long, so total * 100 cannot overflow; for example 512 of 2048
                        // bytes gives 51200 / 2048 = 25. When the length is unknown,
                        // getContentLength returns -1 and nothing is published.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }
                
                output.flush();
            } finally {
                output.close();
                input.close();
            }
            // Not reached when a read or write throws, so a failed download leaves the existing
            // file in place and the partial data in the .part file.
            part.renameTo(new File(Me.getFullFilePath(fileName)));
        }
        
        @Override
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            // The percentage travels as a string, so it is parsed back to an int here on the main
            // thread.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }
        
        @Override
        protected void onPostExecute(String error) {
            dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
            if (error != null) {
                Toast.makeText(PrefActivity.this, R.string.download_failed, Toast.LENGTH_LONG).show();
            }
        }
    }
    
}
