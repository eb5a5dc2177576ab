/*
 * Binds the two row views of LeftSideMenuAdapter.VH by id: inject finds titleTV and imageView in
 * the source, fails when either is missing, and casts them into the holder's fields, while reset
 * clears both fields.
 */
package com.jalmelin.sidemenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmelin.lite.pch.R;

public class LeftSideMenuAdapter$VH$$ViewInjector<T extends LeftSideMenuAdapter.VH> implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {

		View view;
		
		view = (View) finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
		target.imageView = (ImageView) finder.castView(view, R.id.imageView, "field 'imageView'");
		view = (View) finder.findRequiredView(source, R.id.titleTV, "field 'textView'");
		target.textView = (TextView) finder.castView(view, R.id.titleTV, "field 'textView'");
	}

	@Override
	public void reset(T target) {
		
		target.imageView = null;
		target.textView = null;
	}

}
