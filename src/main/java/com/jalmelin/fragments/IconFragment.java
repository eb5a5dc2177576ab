/*
 * Fills the fragment's list with icon rows once its views are bound. init is marked to run after
 * views, and IconFragment_ calls it from onViewChanged. It reports the screen to AnalyticUtils and
 * parses the icon list. It then sets an ArrayAdapter whose getView fills each row's title,
 * description and image from one Icon.
 */
package com.jalmelin.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmelin.AnalyticUtils;
import com.jalmelin.lite.pch.R;
import com.jalmelin.parser.ChapterParser;
import com.jalmelin.parser.Icon;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Lists the icons of content_icons.xml (a downloaded copy first), each with its name, description
 * and image.
 */
@EFragment(R.layout.chapters_activity)
public class IconFragment extends Fragment {

    /**
     * Also used as the screen name sent to analytics.
     */
    private static final String TAG = IconFragment.class.getSimpleName();

    @ViewById
    ListView list;

    @AfterViews
    @SuppressWarnings("unchecked")
    public void init() {
        AnalyticUtils.sendScreen(getActivity(), TAG);

        // parsePrays is cast to a list of Icon; the unchecked cast is what the SuppressWarnings
        // covers.
        ArrayList<Icon> icons = (ArrayList<Icon>) ChapterParser.parsePrays(getActivity(), "content_icons.xml");
        list.setAdapter(new ArrayAdapter<Icon>(getActivity(), R.layout.icon_list_row, R.id.title, icons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base getView reuses convertView and writes the item's toString into
                // R.id.title, which the next lines overwrite with the name.
                View view = super.getView(position, convertView, parent);
                Icon icon = getItem(position);
                ((TextView) view.findViewById(R.id.title)).setText(icon.getName());
                ((TextView) view.findViewById(R.id.description)).setText(icon.getDescription());
                // The image is requested by url for each bind, so a recycled row's ImageView is
                // pointed at the new icon's url.
                ImageLoader.getInstance().displayImage(icon.getUrl(), (ImageView) view.findViewById(R.id.image));
                return view;
            }
        });
    }
}
