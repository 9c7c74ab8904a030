/*
 * Shows one video's details parsed from a JSON extra: a thumbnail, a play button that hands the
 * same JSON to the player, an HTML web view whose links open through a popup, and an optional
 * banner ad. AndroidAnnotations runs afterExtras before afterViews, so the video is parsed and its
 * screen view logged before the views are filled from it. The banner is shown only when the ad
 * service allows it for this screen title, and closing it records that with the service. Link
 * clicks, banner closes and play clicks are all logged as analytics events.
 */
package br.com.welrotec.times.ui.activity;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.analytics.GA;
import br.com.welrotec.times.data.Constants;
import br.com.welrotec.times.data.api.type.Video;
import br.com.welrotec.times.data.service.AdService;
import br.com.welrotec.times.util.AdsUtils;
import br.com.welrotec.times.util.DateUtils;
import br.com.welrotec.times.util.WebViewUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdSize;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_video_detail)
public class VideoDetailActivity extends BaseActionbarActivity {

    @ViewById
    Toolbar toolbar;

    @ViewById
    ImageView image, play;

    @ViewById
    TextView title, date, description;

    @ViewById(R.id.banner)
    FrameLayout banner;

    /**
     * Raw JSON of the video; it is parsed into video and passed on unchanged to the player.
     */
    @Extra("video")
    String videoExtra;

    @ViewById
    VideoView videoView;

    @AfterViews
    void afterViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        title.setText(video.getTitle());
        date.setText(DateUtils.formatDate(this, video.getDate()));
        description.setText(video.getDescription());
        Glide.with(this).load(video.getThumbnailLarge()).into(image);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Every navigation is intercepted. Returning true keeps the web view from loading the URL
        // itself; instead the link is logged with the "abrir" label and handed to a popup that
        // redirects.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String categoryName = getString(R.string.ga_category_banner_click);
                String labelName = getString(R.string.ga_label_base);
                labelName = String.format(labelName, getGAPageName(), "abrir");
                ga.trackEvent(categoryName, labelName);
                WebViewUtils.showPopupAndRedirect(VideoDetailActivity.this, url);
                return true;
            }
        });

        // The ad goes into the publicidade frame inside the banner and is sized 320x50 dp.
        adsUtils = new AdsUtils(this)
                .setAdView((FrameLayout) banner.findViewById(R.id.publicidade))
                .setAdSize(new AdSize(320, 50))
                .setAdParent(banner);

        // The ad service decides by screen title; closeBannerClick registers the same title as
        // shown.
        if (adService.mustShow(getTitle().toString())) {
            adsUtils.show();
        }
    }

    Video video;

    @OptionsItem(android.R.id.home)
    void up() {
        finish();
    }

    @AfterExtras
    void afterExtras() {
        video = Constants.getGsonInstance().fromJson(videoExtra, Video.class);
        ga.trackScreen(String.format(getString(R.string.ga_video_details), video.getTitle()));
    }

    @Click(R.id.banner_close)
    void closeBannerClick() {
        // The title is registered with the ad service before the close is logged with the "fechar"
        // label and the banner is removed.
        adService.registerShown(getTitle().toString());
        String categoryName = getString(R.string.ga_category_banner_click);
        String labelName = getString(R.string.ga_label_base);
        labelName = String.format(labelName, getGAPageName(), "fechar");
        ga.trackEvent(categoryName, labelName);
        adsUtils.closeBanner();
    }

    @Click(R.id.play)
    void play() {
        String gaCategory = getString(R.string.ga_category_play_click);
        String label;

        // The label carries the video id and the show title, lowercased with spaces turned to
        // hyphens; a show titled "Gols da Rodada" gives "gols-da-rodada".
        label = String.format(getString(R.string.ga_label_video),
                video.getIdGloboVideos() + "",
                video.getFullShow().getTitle().toLowerCase().replaceAll(" ", "-"));
        ga.trackEvent(gaCategory, label);
        PlayerVideo_.intent(this).videoJSON(videoExtra).start();
    }

    @Bean
    AdService adService;
    AdsUtils adsUtils;
    @ViewById
    WebView webView;

    @ViewById
    ViewGroup container;

    @Bean
    GA ga;


    /**
     * Page name for analytics labels, built from the app name, the videos section name and the
     * video title, then passed through slugify. Returns null before the video is parsed.
     */
    String getGAPageName() {
        if (video != null) {
            return ga.slugify(getString(R.string.ga_name) + "/" + getString(R.string.ga_videos) + "/" + video.getTitle());
        }
        return null;
    }
}
