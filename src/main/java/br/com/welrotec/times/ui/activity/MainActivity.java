/*
 * Hosts the app's main screen: a tabbed ViewPager filled by MainPagerAdapter, plus a banner ad
 * built by AdsUtils. AdService decides per page index whether the ad is shown, and GA records
 * banner open and close events. A Match delivered through the MATCH extra, at launch or via
 * onNewIntent, is forwarded to MatchActivity. The tab strip reports page changes back to this
 * activity, which is how the banner is reconsidered on each swipe.
 */
package br.com.welrotec.times.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import br.com.welrotec.times.R;
import br.com.welrotec.times.analytics.GA;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.data.service.AdService;
import br.com.welrotec.times.data.service.GCMService;
import br.com.welrotec.times.ui.adapter.MainPagerAdapter;
import br.com.welrotec.times.util.AdsUtils;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.ViewServer;

@EActivity(R.layout.activity_main)
@OptionsMenu(R.menu.main)
public class MainActivity extends BaseActionbarActivity implements ViewPager.OnPageChangeListener {

    /**
     * Extra key under which a push intent carries a serialized Match; both launch paths check for
     * it.
     */
    public static final String MATCH = "match";

    @Bean
    AdService adService;

    @ViewById
    PagerSlidingTabStrip tabs;
    @ViewById
    Toolbar toolbar;
    @Bean
    GA ga;

    @Bean
    GCMService gcmService;
    @ViewById
    public ViewPager pager;

    MainPagerAdapter mPagerAdapter;

    @ViewById(R.id.banner)
    FrameLayout banner;
    AdsUtils adsUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Page index compared against the selected page in onPageSelected; -1 matches no page.
     */
    int bannerShown = -1;

    @AfterViews
    void afterViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        mPagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(mPagerAdapter);
        tabs.setOnPageChangeListener(this);
        tabs.setViewPager(pager);
        ViewServer.get(this).addWindow(this);


        // The ad view sits inside the banner container at a fixed 320x50 size; the listener reads
        // adsUtils, which is assigned by the time any ad callback fires.
        adsUtils = new AdsUtils(this)
            .setAdView((FrameLayout) banner.findViewById(R.id.publicidade))
            .setAdSize(new AdSize(320, 50))
            .setAdParent(banner)
            .setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("AD", "Loaded");
                    // The banner is only made visible once an ad has actually loaded.
                    adsUtils.showAds();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.d("AD", "Opened");
                    String category = getString(R.string.ga_category_banner_click);
                    String label = getString(R.string.ga_label_base);
                    // The label format takes the current page name and an action word, so opens
                    // and closes are tracked separately per tab.
                    label = String.format(label, getGAPageName(), "abrir");
                    ga.trackEvent(category, label);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d("AD", "Fail: " + errorCode);
                }
            });
        // The adapter's HOME index is the page shown first, so its string form is the key asked of
        // AdService at startup.
        if (adService.mustShow(String.valueOf(MainPagerAdapter.HOME))) {
            adsUtils.show();
        }

        Intent intent = getIntent();
        // Covers a cold start from a push; a running activity receives the push through
        // onNewIntent instead.
        if (intent != null && intent.getExtras() != null  && intent.getExtras().containsKey(MATCH)) {
            handlePushIntent(intent);
        }

    }

    void handlePushIntent(Intent intent) {
        Match match = (Match) intent.getSerializableExtra(MATCH);

        match.clearNonSerializableFields();

        MatchActivity_
            .intent(this)
            .match(match)
            .start();
        // Removes the extra from the activity's own intent so later MATCH checks on that intent no
        // longer find it.
        getIntent().removeExtra(MATCH);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent.getExtras() != null && intent.getExtras().containsKey(MATCH)) {
            handlePushIntent(intent);
        }
        super.onNewIntent(intent);
    }


    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Called without the registration check used for this activity just above.
        EventBus.getDefault().unregister(gcmService);
        ViewServer.get(this).removeWindow(this);
        super.onDestroy();
    }

    public void scrollToPage(int page) {
        pager.setCurrentItem(page, true);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Asks again only while the banner is hidden, using the new page's index as key; swiping
        // to page 2 asks mustShow("2").
        if (banner.getVisibility() == View.GONE && bannerShown != position) {
            if (adService.mustShow(String.valueOf(position))) {
                adsUtils.show();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    String getGAPageName() {
        // Page name is the slugified string made from the app's GA name, a slash and the current
        // tab's title.
        return ga.slugify(getString(R.string.ga_name) + "/" + mPagerAdapter.getPageTitle(pager.getCurrentItem()));
    }

    @Click(R.id.closeBannerImage)
    void closeBannerClick() {
        // Records the current page's key with AdService before the banner is closed and the event
        // is tracked.
        adService.registerShown(String.valueOf(pager.getCurrentItem()));
        String category = getString(R.string.ga_category_banner_click);
        String label = getString(R.string.ga_label_base);
        label = String.format(label, getGAPageName(), "fechar");
        ga.trackEvent(category, label);
        adsUtils.closeBanner();

    }

    @OptionsItem(R.id.notification_settings)
    void openNotificationSettings() {
        NotificationSettingsActivity_.intent(this).start();
    }

    @Override
    public void onBackPressed() {
        // Back first returns to the HOME tab; only from HOME does it fall through to the default
        // behaviour.
        if (pager.getCurrentItem() != MainPagerAdapter.HOME) {
            pager.setCurrentItem(MainPagerAdapter.HOME, true);
        } else {
            super.onBackPressed();
        }
    }
}
