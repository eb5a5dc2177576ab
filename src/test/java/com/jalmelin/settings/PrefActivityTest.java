/*
 * Changes settings in PrefActivity and checks that other screens follow them. One test toggles
 * showAd through its confirmation dialog, then resumes the main activity and finds the ad banner
 * hidden. The other sets the reading preferences, opens the dictionary, and checks the reading
 * screen's colors, typeface, text size, one-view-per-entry layout and tap scrolling. Preferences
 * are changed through the preference objects, so the values are stored in the shared preferences
 * the screens read.
 */
package com.jalmelin.settings;

import static com.jalmelin.TestHelper.clickRow;
import static com.jalmelin.TestHelper.idle;
import static com.jalmelin.TestHelper.startNext;
import static com.jalmelin.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.TextView;

import com.jalmelin.MainFragmentActivity;
import com.jalmelin.MainFragmentActivityTest;
import com.jalmelin.fragments.ChapterFragment_;
import com.jalmelin.lite.pch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrefActivityTest {

    /**
     * Position of the showAd row in the settings list, counting from 0.
     */
    private static final int SHOW_AD_ROW = 1;

    @Test
    @SuppressWarnings("deprecation")
    public void turningAdsOffAsksFirstAndHidesTheBannerOnceConfirmed() {
        // Built with buildActivity rather than MainFragmentActivityTest.start, so the controller
        // is kept and the activity can be paused and resumed later.
        ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        PrefActivity settings = Robolectric.buildActivity(PrefActivity.class).setup().get();
        CheckBoxPreference showAd = (CheckBoxPreference) settings.findPreference("showAd");

        clickRow(settings.getListView(), SHOW_AD_ROW);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // Cancelling leaves the ad setting on.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(showAd.isChecked());

        clickRow(settings.getListView(), SHOW_AD_ROW);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(showAd.isChecked());

        // The banner is checked only after the main activity has been paused and resumed, which is
        // when the new setting is expected to be applied.
        main.pause().resume();
        assertEquals(View.GONE, main.get().findViewById(R.id.adView).getVisibility());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void readingSettingsTakeEffectInTheReadingScreen() throws Exception {
        MainFragmentActivity main = MainFragmentActivityTest.start();
        PrefActivity settings = Robolectric.buildActivity(PrefActivity.class).setup().get();
        ((CheckBoxPreference) settings.findPreference("nightMode")).setChecked(true);
        ((CheckBoxPreference) settings.findPreference("typeface")).setChecked(true);
        ((CheckBoxPreference) settings.findPreference("scrollByTab")).setChecked(true);
        ((CheckBoxPreference) settings.findPreference("fastLoad")).setChecked(false);
        ((IntEditTextPreference) settings.findPreference("textSizeSeek")).setText("30");

        MainFragmentActivityTest.page(main).getView().findViewById(R.id.vocabbutton).performClick();
        final ChapterFragment_ reading = startNext(main, ChapterFragment_.class).get();
        // The dictionary text loads asynchronously, so the test waits for the first entry.
        waitFor(() -> reading.main.getChildCount() > 0);
        idle();

        // With fast load off, each of the dictionary's 8 entries is its own TextView.
        assertEquals(8, reading.main.getChildCount());
        TextView line = (TextView) reading.main.getChildAt(0);
        assertEquals("Алчущий — голодный.", line.getText().toString());
        // Night mode gives a black background and gray text.
        assertEquals(Color.BLACK, ((ColorDrawable) line.getBackground()).getColor());
        assertEquals(Color.GRAY, line.getCurrentTextColor());
        assertNotEquals(Typeface.DEFAULT, line.getTypeface());
        // The size is stored in sp, so the pixel size is 30 times scaledDensity, for example 60 px
        // at a scaledDensity of 2.
        assertEquals(30 * reading.getResources().getDisplayMetrics().scaledDensity, line.getTextSize(), 0.01);

        // A tap scrolls one screen down, as far as the text goes.
        line.performClick();
        idle();
        int screen = reading.scrollView.getHeight();
        // A tap moves one screen height but stops at the end: with 1500 px of content and an 800
        // px screen the largest scroll is 700, so min(800, 700) gives 700.
        assertEquals(Math.min(screen, reading.scrollView.getChildAt(0).getHeight() - screen), reading.scrollView.getScrollY());
        assertTrue(reading.scrollView.getScrollY() > 0);
    }
}
