/*
 * An AndroidAnnotations fragment with no layout, fields or behaviour of its own.
 */
package com.jalmelin.fragments;

import android.support.v4.app.Fragment;

import org.androidannotations.annotations.EFragment;

@EFragment
public class ContentFragment extends Fragment {

}
