/*
 * Fills the side menu list with one row per Title, each an icon and a label, from a static list
 * whose order follows the Content enum. getView reuses rows through a view holder kept in the
 * row's tag, so views are looked up and the font loaded only when a row is first inflated.
 */
package com.jalmelin.sidemenu;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmelin.lite.pch.R;

import java.util.ArrayList;
import java.util.List;

public class LeftSideMenuAdapter extends ArrayAdapter<LeftSideMenuAdapter.Title> {
	
	/**
	 * Index order matches each Content's position, from BIBLE at 0 to ABOUT at 8, so a row's
	 * position equals the position of the entry it shows.
	 */
	public static List<Title> titles = new ArrayList<Title>(10){{
			add(new Title(R.drawable.ic_bibl, Content.BIBLE.name));
			add(new Title(R.drawable.ic_play, Content.PREY.name));
			add(new Title(R.drawable.ic_cal, Content.CALENDAR.name));
			add(new Title(R.drawable.ic_akaf, Content.AKAFIST.name));
			add(new Title(R.drawable.ic_note, Content.NOTE.name));
			add(new Title(R.drawable.ic_ic, Content.ICON.name));
			add(new Title(R.drawable.ic_set, Content.SETTINGS.name));
			add(new Title(R.drawable.ic_oth_ap, Content.OTHER_APP.name));
			add(new Title(R.drawable.ic_ab, Content.ABOUT.name));
		}};
		
	public enum Content{
		BIBLE ("Библия", 0),
		PREY ("Молитвы", 1),
		CALENDAR ("Календарь", 2),
		AKAFIST ("Акафисты", 3),
		NOTE ("Блокнот", 4),
		ICON ("Иконы", 5),
		SETTINGS ("Настройки", 6),
		OTHER_APP ("Наши приложения", 7),
		ABOUT ("О приложении", 8);
		
		public final String name;
		public final int position;
		
		private Content(String name, int position){
			this.name = name;
			this.position = position;
		}
	}
	
	private static final String TAG = LeftSideMenuAdapter.class.getSimpleName();

	public LeftSideMenuAdapter(Context context) {
		// The layout id 0 is never inflated because getView is overridden.
		super(context, 0, titles);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VH vh;
		
		// A new row gets a holder stored in its tag; a recycled row already carries that holder,
		// so its views are not looked up again.
		if(convertView == null){
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.left_menu_list_item, null);
			vh = new VH(convertView);
			convertView.setTag(vh);
		}else
			vh = (VH) convertView.getTag();
		
		final Title title = getItem(position);
		
		vh.textView.setText(title.title);
		vh.imageView.setImageResource(title.imageRes);
		
		return convertView;
	}
	
	public static class Title{
		String title;
		@DrawableRes 
		int imageRes;
		
		public Title(int imageRes, String title) {
			this.imageRes = imageRes;
			this.title = title;
		}
	}
	
	public static class VH {
		
		@InjectView(R.id.titleTV)
		TextView textView;
		
		@InjectView(R.id.imageView)
		ImageView imageView;

		public VH(View view) {
			// Fills textView and imageView through the generated injector; the font is then read
			// from assets once for each new holder.
			ButterKnife.inject(this, view);
			textView.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), "fonts/roboto-light.ttf"));
		}
	}
}
