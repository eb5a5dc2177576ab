/*
 * Edits a single note kept in the shared preferences: the saved text is loaded once the views bind
 * and is written back whenever the fragment pauses.
 */
package com.jalmelin.fragments;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.jalmelin.AnalyticUtils;
import com.jalmelin.lite.pch.R;
import com.jalmelin.settings.Preference_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.note_fragment_layout)
public class NoteFragment extends Fragment {

	private static final String TAG = NoteFragment.class.getSimpleName();
	
	@ViewById
	EditText noteEditText;

	@Pref
    Preference_ preference;

	@AfterViews
	public void init(){

        AnalyticUtils.sendScreen(null, TAG);
		noteEditText.setText(preference.noteText().get());
	}
		
	@Override
	public void onPause() {
		super.onPause();

        // Saving on every pause keeps the stored note current before the fragment can be stopped
        // or destroyed.
        preference.noteText().put(noteEditText.getText().toString());
	}
	
}
