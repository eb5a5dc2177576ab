/*
 * Lists the chapters or prayers of one book and opens the tapped entry. A caller passes the title
 * and book key through setContent before the views bind. init then calls initList, which asks
 * getListContent to parse the content for that key, marks each prayer as local or not, and
 * installs the adapter and click listener. Chapters open through sendChapterIntent. Prayers go
 * through openOrDownloadFile, which opens a local file or hands a remote one to
 * DownloadFileAsyncF.
 */
package com.jalmelin.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalmelin.AnalyticUtils;
import com.jalmelin.adapter.ContentListAdapter;
import com.jalmelin.lite.pch.Me;
import com.jalmelin.lite.pch.R;
import com.jalmelin.parser.Chapter;
import com.jalmelin.parser.ChapterParser;
import com.jalmelin.parser.Pray;
import com.jalmelin.settings.Preference_;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.chapters_activity)
public class ChaptersFragment extends Fragment implements ITitle {

    private static final String TAG = ChaptersFragment.class.getSimpleName();
    @ViewById ListView list;
    private ArrayList<Pray> prays;
    private ArrayList<Chapter> chapters;

    @Pref Preference_ preference;

    /**
     * title and book are kept in the instance state, so a recreated fragment rebuilds the same
     * list and title without setContent being called again.
     */
    @InstanceState String title;
    @InstanceState String book;

    @Override
    public CharSequence getTitle() {
        return title;
    }

    public void setContent(String title, String content){
        this.title = title;
        this.book = content;
    }

    @AfterViews
    public void init() {
        initList();
        AnalyticUtils.sendScreen(getActivity(), TAG);
    }

    public void initList() {
        // A transparent cache colour hint stops the list background from turning solid while it
        // scrolls.
        list.setCacheColorHint(Color.TRANSPARENT);
        list.requestFocus(0);

        List<String> values = new ArrayList<>();

        // "new" and "old" load chapters, and "prays" and "akafist" load prayers; any other key
        // makes getListContent return null, so initList returns before any adapter is set.
        if (!"prays".equals(book) && !"akafist".equals(book)) {
            chapters = (ArrayList<Chapter>) getListContent(book);

            if (chapters == null) return;

            for (Chapter chapter : chapters) {
                values.add(chapter.getName());
            }
        } else {
            prays = (ArrayList<Pray>) getListContent(book);

            for (Pray pray : prays) {
                checkFile(pray);
            }
        }

        // The adapter shows the list that this book loaded.
        ContentListAdapter adapter = new ContentListAdapter(getActivity(), chapters != null ? chapters : prays, new ContentListAdapter.IOnClick() {
            // Adapter-level clicks pass the Pray itself, so they skip the position lookup that the
            // list listener uses.
            @Override
            public void onClick(Pray pray) {
                sendPrayIntent(pray);
            }
        });

        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {

                // initList fills only one of prays and chapters, so a tap takes only one of these
                // branches.
                if (prays != null) {
                    sendPrayIntent(position);
                }

                if (chapters != null) {
                    sendChapterIntent(position);
                }
            }
        });
    }

    private ArrayList<?> getListContent(String book) {
        if ("new".equals(book)) {
            return ChapterParser.parseChapters(getActivity(), R.xml.content_new);
        } else if ("old".equals(book)) {
            return ChapterParser.parseChapters(getActivity(), R.xml.content_old);
        } else if ("akafist".equals(book)) {
            return ChapterParser.parsePrays(getActivity(), "content_akafist.xml");
        } else if ("prays".equals(book)) {
            return ChapterParser.parsePrays(getActivity(), "content_prays.xml");
        }

        return null;
    }

    /**
     * Builds a fresh Chapter from the tapped entry, using its id as the file, adding the book key
     * and marking it as not from the web, then passes it as the "chapter" extra.
     */
    private void sendChapterIntent(final int position) {
        Chapter chapter = new Chapter();
        chapter.setFile(chapters.get(position).getId());
        chapter.setBook(book);
        chapter.setName(chapters.get(position).getName());
        chapter.setFromWeb(false);
        chapter.setImageName(chapters.get(position).getImage());

        Intent intent = new Intent(getActivity(), ChapterFragment_.class);
        intent.putExtra("chapter", chapter);
        startActivity(intent);
    }

    private void sendPrayIntent(int position) {
        openOrDownloadFile(prays.get(position));
    }

    private void sendPrayIntent(final Pray pray) {
        openOrDownloadFile(pray);
    }

    /**
     * A prayer counts as local when it is not from the web or its file already exists at
     * Me.getFullFilePath; a web prayer with no file on disk gets false, so tapping it starts a
     * download.
     */
    private void checkFile(Pray pray) {
        pray.setLocal(!pray.fromWeb() || new File(Me.getFullFilePath(pray.getFileName())).exists());
    }

    /**
     * Local prayers open with the CLEAR_TOP and NEW_TASK flags and carry no book key; others pass
     * their URL and file name, in that order, to DownloadFileAsyncF along with this fragment.
     */
    private void openOrDownloadFile(Pray pray) {
        if (pray.isLocal()){
            Chapter chapter = new Chapter();
            chapter.setFile(pray.getFileName());
            chapter.setName(pray.getName());
            chapter.setFromWeb(pray.fromWeb());
            chapter.setImageName(pray.getImage());

            Intent intent = new Intent(getActivity(), ChapterFragment_.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("chapter", chapter);
            startActivity(intent);
        }else{
            DownloadFileAsyncF download = new DownloadFileAsyncF(getActivity(), null, this);
            download.execute(pray.getUrl(), pray.getFileName());
        }
    }
}
