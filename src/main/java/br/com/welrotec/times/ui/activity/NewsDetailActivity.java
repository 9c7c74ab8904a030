/*
 * Shows one news item by id in a WebView, with a text-size toggle, a share chooser and an optional
 * banner ad. afterExtras posts the request for the item over the default EventBus. The
 * NewsDetailEvent.Response handler fills the bundled news.html template with the item's fields and
 * loads the result on the UI thread. The item is kept in the news field, which sharing, font-size
 * tracking and analytics page names read; before it arrives those paths skip their work or use a
 * null page name. Link taps in both web views are intercepted and handed to WebViewUtils rather
 * than navigated inside the view.
 */
package br.com.welrotec.times.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import br.com.welrotec.times.R;
import br.com.welrotec.times.analytics.GA;
import br.com.welrotec.times.data.Constants;
import br.com.welrotec.times.data.api.event.NewsDetailEvent;
import br.com.welrotec.times.data.api.type.News;
import br.com.welrotec.times.data.service.AdService;
import br.com.welrotec.times.ui.widget.ShareDialog;
import br.com.welrotec.times.util.AdsUtils;
import br.com.welrotec.times.util.WebViewUtils;

import com.google.android.gms.ads.AdSize;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

@EActivity(R.layout.activity_news_detail)
public class NewsDetailActivity extends BaseActionbarActivity {

    @ViewById
    Toolbar toolbar;
    @Extra("id")
    long id;
    @ViewById(R.id.newsContainer)
    WebView webView;
    /**
     * Second WebView, bound to the view with id webView; link taps in it are tracked as banner
     * clicks.
     */
    @ViewById(R.id.webView)
    WebView adView;
    @Bean
    GA ga;
    @Bean
    AdService adService;

    @ViewById(R.id.banner)
    FrameLayout banner;

    /**
     * Null until the detail response arrives; each reader here either checks for null or goes
     * through getGAPageName, which returns null in that case.
     */
    private News news;

    /**
     * Text zoom the page started with, captured in afterViews before any toggle; changeFontSize
     * compares against it to tell which of its two states it is in.
     */
    private int defaultZoom;

    /**
     * Built in afterViews; closeBannerClick relies on that having run.
     */
    AdsUtils adsUtils;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.font_size) {
            changeFontSize();
            return true;

        }else if(item.getItemId() == R.id.share){

            // With no item loaded there is nothing to share, so the chooser is not opened.
            if(news == null) return super.onOptionsItemSelected(item);

            final ShareDialog.Builder shareDialog = new ShareDialog.Builder(NewsDetailActivity.this);
            shareDialog.withIntent(getShareIntent()).withListener(new ShareDialog.OnShareOptionSelected() {
                @Override
                public void onSelected(String appName) {
                    ga.trackEvent(getString(R.string.ga_category_share), String.format(getString(R.string.ga_label_base), getGAPageName(), appName));
                }
            }).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns null when no item is loaded. The subject is the app label followed by the "news"
     * string in parentheses, and the text is the title with the desktop URL on the next line.
     */
    public Intent getShareIntent() {
        Intent sendIntent = null;
        if(news != null){
            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(getApplicationInfo().labelRes) + " (" + getString(R.string.news) +")");
            sendIntent.putExtra(Intent.EXTRA_TEXT, news.getTitle() + "\n" + news.getUrlDesktop());
        }
        return sendIntent;
    }

    /**
     * If the current zoom equals the default it is scaled by 1.4 and truncated, otherwise it is
     * restored. With a default of 100, the first tap gives 140 and the second returns to 100.
     */
    void changeFontSize(){
        WebSettings settings = webView.getSettings();
        if(settings.getTextZoom() == defaultZoom){
            settings.setTextZoom((int) (settings.getTextZoom()*1.4));
        }else{
            settings.setTextZoom(defaultZoom);
        }

        if(news != null){
            ga.trackEvent(getString(R.string.ga_category_increase_font_size), getGAPageName());
        }
    }

    /**
     * Slugifies the app name, the news section name and the title, joined with slashes; returns
     * null before the item has loaded.
     */
    String getGAPageName() {
        if(news == null) return null;
        return ga.slugify(getString(R.string.ga_name) + "/" + getString(R.string.ga_news) + "/" + news.getTitle());
    }


    @AfterViews
    void afterViews() {
        final int sdkVersion = Build.VERSION.SDK_INT;
        defaultZoom = webView.getSettings().getTextZoom();
        // afterExtras may already have registered this activity, so the check keeps it from being
        // registered a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Single column layout before Android 4.4
        if (sdkVersion < Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }

        // Software rendering for the web views
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Returning true stops the WebView from loading the link itself; the URL goes to
        // WebViewUtils instead.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebViewUtils.showPopupAndRedirect(NewsDetailActivity.this, url);
                return true;
            }
        });
        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        adView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String ga_label = getString(R.string.ga_label_base);
                ga_label = String.format(ga_label, getGAPageName(), "abrir");
                ga.trackEvent(getString(R.string.ga_category_banner_click), ga_label);
                WebViewUtils.showPopupAndRedirect(NewsDetailActivity.this, url);
                return true;
            }
        });
        // The ad goes into the publicidade frame inside the banner container at 320x50, and
        // adService decides per activity title whether it is shown.
        adsUtils = new AdsUtils(this).setAdView((FrameLayout) banner.findViewById(R.id.publicidade)).setAdSize(new AdSize(320, 50)).setAdParent(banner);
        if (adService.mustShow(getTitle().toString()))
            adsUtils.show();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in afterExtras or afterViews, so responses stop being
        // delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @AfterExtras
    void afterExtras() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Posted after registration, so this activity is already subscribed when the response
        // comes back.
        EventBus.getDefault().post(new NewsDetailEvent.Request(id));
    }

    /**
     * Runs on the main thread and fills the template's placeholders by plain text replacement.
     */
    public void onEventMainThread(NewsDetailEvent.Response event) {
        try {
            InputStream is = getAssets().open("news.html");
            String newsContent = Constants.convertStreamToString(is);
            news = event.getNews();
            ga.trackScreen(String.format(getString(R.string.ga_news_detail), news.getTitle()));

            // Load date
            DateTimeFormatter fmt = DateTimeFormat.forPattern("dd/MM/YYYY - HH:mm");
            String dateStr = new DateTime(news.getDate()).toString(fmt);

            // Show info
            newsContent = newsContent.replace("newsCss", news.getCss());
            newsContent = newsContent.replace("newsDate", dateStr);
            newsContent = newsContent.replace("newsTitle", news.getTitle());
            newsContent = newsContent.replace("newsSubtitle", news.getDescription());
            // When the item has no image, the newsImage placeholder is left in the page unchanged.
            if (news.getImage() != null) newsContent = newsContent.replace("newsImage", news.getImage());
            // Runs before the body is inserted. Every "width=" in the template and in the fields
            // inserted so far becomes "_width=", while the body's own width attributes stay
            // untouched.
            newsContent = newsContent.replaceAll("width=","_width=");
            newsContent = newsContent.replace("newsBody", news.getBody());

            // Set html on webview
            loadContent(newsContent);
        } catch (IOException e) {
            // Only the asset read can throw here, and it fails before news is set; the error is
            // only logged and the view is left as it was.
            Timber.e(e, "Error while loading news html.");
        }
    }

    @UiThread
    void loadContent(String content) {
        webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
    }

    @OptionsItem(android.R.id.home)
    void up() {
        finish();
    }

    @Click(R.id.bannerClose)
    void closeBannerClick(){
        // Records the close under the same title key that afterViews passes to adService.mustShow,
        // then tracks a "fechar" banner event and hides the banner.
        adService.registerShown(getTitle().toString());
        String ga_label = getString(R.string.ga_label_base);
        ga_label = String.format(ga_label, getGAPageName(), "fechar");
        ga.trackEvent(getString(R.string.ga_category_banner_click), ga_label);
        adsUtils.closeBanner();
    }
}
