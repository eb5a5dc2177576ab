/*
 * Hosts the app's pages as fragments in one container beside a navigation drawer, and drives
 * banner and interstitial ads and analytics reporting. onCreate binds views, builds the drawer
 * toggle and menu, and picks a start page; drawer clicks either replace the container's fragment
 * or start another activity. Ad visibility is read again from the default preferences on every
 * resume, and the interstitial loaded there is shown only after a second back press within two
 * seconds. onColorSelection repaints the bars and menu from the shared ThemeSingleton.
 */
package com.jalmelin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.jalmelin.activity.AboutActivity_;
import com.jalmelin.fragments.BibleFragment_;
import com.jalmelin.fragments.CalendarFragment_;
import com.jalmelin.fragments.ChaptersFragment_;
import com.jalmelin.fragments.IconFragment_;
import com.jalmelin.fragments.NoteFragment_;
import com.jalmelin.lite.pch.R;
import com.jalmelin.service.providers.ChangeLogHelper;
import com.jalmelin.service.providers.RateService;
import com.jalmelin.settings.PrefActivity;
import com.jalmelin.sidemenu.LeftSideMenuAdapter;

public class MainFragmentActivity extends ActionBarActivity {
    private static final String TAG = MainFragmentActivity.class.getSimpleName();
    /**
     * Filled by the generated view injector during ButterKnife.inject, so these three fields are
     * null until onCreate runs it.
     */
    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    @InjectView(R.id.menuListView)
    ListView menuListView;
    @InjectView(R.id.adView)
    AdView adView;
    /**
     * Created in onCreate and loaded in adSettings; it stays unloaded while ads are turned off.
     */
    private InterstitialAd interstitialAd;

    /**
     * Holds the page last chosen in the drawer; entries that open another activity set it to null
     * so no fragment replacement happens.
     */
    Fragment fragment = null;
    /**
     * True for two seconds after a first back press; a second press inside that window leaves the
     * activity.
     */
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.side_menu_layout);
        // Must follow setContentView, because the injector looks the views up in the inflated
        // layout.
        ButterKnife.inject(this);

        configureServices();
        // Create an interstitial ad.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        menuListView.setAdapter(new LeftSideMenuAdapter(this));

        // The Bible page is the starting content unless the "page" extra below replaces it. A
        // recreated activity keeps the page that the fragment manager restored.
        if (savedInstanceState == null) {
            switchFragment(new BibleFragment_());
        }

        // Both callbacks invalidate the options menu so it is prepared again after every open and
        // close of the drawer.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.content_menu, R.string.content_menu) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);
        getSupportActionBar().setHomeButtonEnabled(true);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used directly as an index into the enum values, so the
                // menu rows must follow the declaration order of Content; position 2, for example,
                // maps to the third constant.
                LeftSideMenuAdapter.Content[] contents = LeftSideMenuAdapter.Content.values();
                AnalyticUtils.trackEvent(contents[position].name);

                switch (contents[position]) {
                    case BIBLE:
                        fragment = new BibleFragment_();
                        break;
                    case PREY:
                        fragment = new ChaptersFragment_();
                        ChaptersFragment_ chaptersFragment = (ChaptersFragment_)fragment;
                        // Both prayer-list entries reuse ChaptersFragment_, told apart only by the
                        // name and content key passed here.
                        chaptersFragment.setContent(LeftSideMenuAdapter.Content.PREY.name, "prays");
                        break;
                    case AKAFIST:
                        fragment = new ChaptersFragment_();
                        ChaptersFragment_ akathistFragment = (ChaptersFragment_)fragment;
                        akathistFragment.setContent(LeftSideMenuAdapter.Content.AKAFIST.name, "akafist");
                        break;
                    case NOTE:
                        fragment = new NoteFragment_();
                        break;
                    case CALENDAR:
                        fragment = new CalendarFragment_();
                        break;
                    case ICON:
                        fragment = new IconFragment_();
                        break;
                    case SETTINGS:
                        startActivity(new Intent(MainFragmentActivity.this, PrefActivity.class));
                        fragment = null;
                        break;
                    case OTHER_APP:
                        // Tries the store app first; when no activity handles the market scheme,
                        // the same developer page opens over http instead.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://developer?id=ExampleDev")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/developer?id=ExampleDev")));
                        }
                        fragment = null;
                        break;
                    case ABOUT:
                        startActivity(new Intent(MainFragmentActivity.this, AboutActivity_.class));
                        fragment = null;
                        break;
                    default:
                        // Reached only for a Content constant that has no case above.
                        throw new IllegalArgumentException("unreal page number");
                }
                if (fragment != null) {
                    switchFragment(fragment);
                }
                // Runs for every entry, including those that start another activity, so the title
                // changes even when the shown page does not.
                getSupportActionBar().setTitle(contents[position].name);
                mDrawerLayout.closeDrawers();
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && savedInstanceState == null) {
            // getInt yields 0 when the extra is absent, so only a positive page swaps in the
            // calendar: page 3 opens it, page 0 keeps the Bible page. This replace is committed
            // after the Bible one, so it wins.
            int page = bundle.getInt("page");
            if (page > 0) {
                switchFragment(new CalendarFragment_());

            }
        }
    }

    private void configureServices() {
        RateService rateService = new RateService();
        rateService.configure(this);

        ChangeLogHelper changeLogHelper = new ChangeLogHelper();
        changeLogHelper.configure(this);
    }

    /**
     * Runs on every resume, so a showAd change made in settings applies on return; with no saved
     * value, ads are shown. When ads are off, the interstitial is not loaded either, so
     * showInterstitialAd shows nothing.
     */
    private void adSettings() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean hasAd = pref.getBoolean("showAd", true);
        if (hasAd) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } else adView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Second press within the window: leave through the normal back handling, then show the
        // interstitial if one is ready.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            showInterstitialAd();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getString(R.string.back_notify), Toast.LENGTH_SHORT).show();


        // Clears the flag after 2000 ms, so a later single press only repeats the toast.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }

    private void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator after state restore, so it matches whether the drawer is
        // open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes the home button click to open or close the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private void switchFragment(Fragment fragment) {
        // Uses replace without a back stack entry, so Back never returns to an earlier page.
        getSupportFragmentManager().
                beginTransaction()
                .replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adSettings();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop for Analytics activity reporting.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * *****************************THEME APIs**********************************
     */

    public void onColorSelection() {
        ThemeSingleton singleton = ThemeSingleton.get();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(singleton.actionBarColor));
        menuListView.setBackgroundColor(singleton.menuColor);
        // Status bar colouring needs API 21, so older devices only get the action bar and menu
        // colours.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(singleton.actionBarColor);
        }
    }

}
