/*
 * Runs MainFragmentActivity under Robolectric to check its visible behavior. start builds a fully
 * set-up activity and calls the shared idle helper. page returns whatever fragment sits in
 * R.id.container. The tests cover the drawer entries and first page, the ad banner and its
 * preference, navigation from each drawer row, keeping the page across recreation, and the
 * two-press back exit.
 */
package com.jalmelin;

import static com.jalmelin.TestHelper.clickRow;
import static com.jalmelin.TestHelper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmelin.activity.AboutActivity_;
import com.jalmelin.fragments.BibleFragment_;
import com.jalmelin.fragments.CalendarFragment_;
import com.jalmelin.fragments.ChaptersFragment_;
import com.jalmelin.fragments.IconFragment_;
import com.jalmelin.fragments.NoteFragment_;
import com.jalmelin.lite.pch.Me;
import com.jalmelin.lite.pch.R;
import com.jalmelin.settings.PrefActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

    /**
     * The drawer titles in row order; index i is both the row clicked and the title expected in
     * the action bar.
     */
    private static final String[] ENTRIES = {"Библия", "Молитвы", "Календарь", "Акафисты", "Блокнот",
            "Иконы", "Настройки", "Наши приложения", "О приложении"};

    public static MainFragmentActivity start() {
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        idle();
        return activity;
    }

    public static Fragment page(MainFragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startShowsDrawerBiblePageBannerAndChangeLog() {
        MainFragmentActivity activity = start();

        // A first start is expected to leave calendar.db in the app's database directory.
        assertTrue(Me.context.getDatabasePath("calendar.db").exists());
        ListView menu = (ListView) activity.findViewById(R.id.menuListView);
        assertEquals(ENTRIES.length, menu.getAdapter().getCount());
        for (int i = 0; i < ENTRIES.length; i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            assertEquals(ENTRIES[i], ((TextView) row.findViewById(R.id.titleTV)).getText().toString());
        }
        Fragment page = page(activity);
        assertTrue(page instanceof BibleFragment_);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.oldbookbutton).getVisibility());
        // The newest alert dialog is expected to be showing right after a first start.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void bannerIsHiddenOnceAdsAreOff() {
        // commit writes synchronously, so the activity created next reads showAd as false.
        PreferenceManager.getDefaultSharedPreferences(Me.context).edit().putBoolean("showAd", false).commit();
        assertEquals(View.GONE, start().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void eachDrawerEntryOpensItsPageOrActivityAndSetsTheTitle() {
        MainFragmentActivity activity = start();
        ListView menu = (ListView) activity.findViewById(R.id.menuListView);
        // The order matches the first six ENTRIES: Bible, prayers, calendar, akathists, notes and
        // icons.
        Class<?>[] pages = {BibleFragment_.class, ChaptersFragment_.class, CalendarFragment_.class,
                ChaptersFragment_.class, NoteFragment_.class, IconFragment_.class};
        for (int i = 0; i < pages.length; i++) {
            clickRow(menu, i);
            assertEquals(pages[i], page(activity).getClass());
            assertEquals(ENTRIES[i], activity.getSupportActionBar().getTitle());
        }

        // Row 6 starts PrefActivity without changing the page, so the icon page from row 5 stays
        // in place while the title changes.
        clickRow(menu, 6);
        assertEquals(PrefActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(IconFragment_.class, page(activity).getClass());
        assertEquals(ENTRIES[6], activity.getSupportActionBar().getTitle());

        clickRow(menu, 7);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://developer"));
        assertEquals(ENTRIES[7], activity.getSupportActionBar().getTitle());

        clickRow(menu, 8);
        assertEquals(AboutActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ENTRIES[8], activity.getSupportActionBar().getTitle());
    }

    @Test
    public void aRecreatedActivityKeepsThePageItShowed() {
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        clickRow((ListView) controller.get().findViewById(R.id.menuListView), 1);

        // recreate destroys and rebuilds the activity; the restored ChaptersFragment_ must show a
        // rebuilt list of three rows, not the first page and not an empty list.
        controller.recreate();
        idle();
        Fragment page = page(controller.get());
        assertTrue(page instanceof ChaptersFragment_);
        assertEquals(3, ((ListView) page.getView().findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void backWarnsFirstAndLeavesOnASecondPressWithinTwoSeconds() {
        MainFragmentActivity activity = start();

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.back_notify), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Waiting 2100 ms takes the clock past the two-second window, so this press warns again
        // instead of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // This press comes within two seconds of the previous one, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
