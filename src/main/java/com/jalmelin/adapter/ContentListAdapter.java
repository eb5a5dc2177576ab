/*
 * Binds a list of chapters to rows inflated from one layout, and reuses each row's child views
 * through a holder stored in the view tag. An item that is a Pray also gets a download control. If
 * it is not local, a button is shown whose click flags the item as in progress, swaps the button
 * for a spinner and passes the item to the callback given at construction. Spinner visibility is
 * reset from that flag on every bind, so a recycled row shows its current item's state.
 */
package com.jalmelin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.jalmelin.parser.Chapter;
import com.jalmelin.parser.Pray;

import java.util.ArrayList;

public class ContentListAdapter<T extends Chapter> extends ArrayAdapter<T> {

	/**
	 * Receives the Pray whose download button was tapped, after the row has already switched from
	 * the button to its spinner.
	 */
	public static interface IOnClick{
		void onClick(Pray pray);
	}
	
	 IOnClick iOnClick;

	/**
	 * Caches the three child views so findViewById runs only when a row is first inflated, not on
	 * every rebind.
	 */
	private static class ViewHolder {
		TextView textView;
		Button downloadButton;
		ProgressBarCircularIndeterminate progressBarCircularIndeterminate;
	}

	public ContentListAdapter(Context context, ArrayList<T> content, IOnClick iOnClick) {
		// Resource id 0 is passed because getView inflates the row layout itself.
		super(context, 0, content);
		this.iOnClick = iOnClick;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(com.jalmelin.lite.pch.R.layout.content_list_row,
					parent, false);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(com.jalmelin.lite.pch.R.id.title);
			holder.downloadButton = (Button) convertView
					.findViewById(com.jalmelin.lite.pch.R.id.downloadButton);
			holder.progressBarCircularIndeterminate = (ProgressBarCircularIndeterminate) convertView
					.findViewById(com.jalmelin.lite.pch.R.id.progressBarCircularIndeterminate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Populate the data into the template view using the data object
		holder.textView.setText(getItem(position).getName());
		holder.textView.setTextColor(Color.BLACK);
		T t = getItem(position); 
		if(t instanceof Pray){
			final Pray pray = (Pray)t;
			if (!pray.isLocal()) {
				holder.downloadButton.setVisibility(View.VISIBLE);
				holder.downloadButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Setting the flag before calling back keeps the spinner showing if the
						// list rebinds this row while the download runs.
						pray.inProgress = true;
						holder.downloadButton.setVisibility(View.GONE);
						holder.progressBarCircularIndeterminate.setVisibility(View.VISIBLE);
						iOnClick.onClick(pray);
					}
				});
			} else {
				holder.downloadButton.setVisibility(View.GONE);
			}
			if (pray.inProgress) {
				holder.progressBarCircularIndeterminate.setVisibility(View.VISIBLE);
			} else {
				holder.progressBarCircularIndeterminate.setVisibility(View.GONE);
			}
		}
		// Return the completed view to render on screen
		return convertView;
	}

}
