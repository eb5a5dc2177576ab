/*
 * Checks three pages reached from the main activity's side menu. The notepad (row 4) keeps its
 * text after being left and reopened. The icons page (row 5) lists three entries whose images load
 * in the background. Row 8 starts the about screen showing the app name and version.
 */
package com.jalmelin.fragments;

import static com.jalmelin.TestHelper.clickRow;
import static com.jalmelin.TestHelper.startNext;
import static com.jalmelin.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmelin.MainFragmentActivity;
import com.jalmelin.MainFragmentActivityTest;
import com.jalmelin.activity.AboutActivity_;
import com.jalmelin.lite.pch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private MainFragmentActivity main;
    private ListView menu;

    @Before
    public void setUp() {
        main = MainFragmentActivityTest.start();
        menu = (ListView) main.findViewById(R.id.menuListView);
    }

    /**
     * Each call goes through the menu again, so the returned field belongs to the page that is
     * newly shown.
     */
    private EditText openNotepad() {
        clickRow(menu, 4);
        return (EditText) MainFragmentActivityTest.page(main).getView().findViewById(R.id.noteEditText);
    }

    @Test
    public void aNoteIsKeptWhenTheNotepadIsLeftAndOpenedAgain() {
        openNotepad().setText("Помолиться о близких");
        // Row 0 switches away, so the notepad is left before it is opened again.
        clickRow(menu, 0);
        assertEquals("Помолиться о близких", openNotepad().getText().toString());
    }

    @Test
    public void iconsPageListsTheIconsWithTheirTextsAndImages() throws Exception {
        clickRow(menu, 5);
        final ListView icons = (ListView) MainFragmentActivityTest.page(main).getView().findViewById(R.id.list);
        assertEquals(3, icons.getCount());
        assertEquals("Святая Троица", ((TextView) icons.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Явление трёх Ангелов Аврааму у дуба Мамврийского",
                ((TextView) icons.getChildAt(0).findViewById(R.id.description)).getText().toString());
        // The third icon's image is set off the main thread, so the test polls the looper until
        // its drawable appears.
        waitFor(() -> ((ImageView) icons.getChildAt(2).findViewById(R.id.image)).getDrawable() != null);
    }

    @Test
    public void aboutShowsTheNameAndVersion() {
        clickRow(menu, 8);
        // Row 8 starts a separate activity, which startNext launches from the recorded intent.
        AboutActivity_ about = startNext(main, AboutActivity_.class).get();
        assertEquals("Молитвослов\nВерсия 1", ((TextView) about.findViewById(R.id.description)).getText().toString());
    }
}
