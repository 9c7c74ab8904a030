/*
 * Runs the startup chain behind a full-screen ad: each EventBus response triggers the next
 * request, from the version check to the access token to the team and publishing ids. Responses
 * arrive on the main thread through the onEventMainThread overloads, and a failure shows a retry
 * dialog that re-posts the failed request. Once the token is saved and both ids are stored, a
 * timer opens the main screen after six seconds. A critical version result sends the user to the
 * update screen instead. The ad container is revealed whether the ad loads or fails.
 */
package br.com.welrotec.times.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import br.com.globosat.android.commons.avc.util.AvcDialogUtils;
import br.com.globosat.android.commons.avc.util.OnIgnoreListener;
import br.com.welrotec.times.R;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.data.api.event.AvcEvent;
import br.com.welrotec.times.data.api.event.TeamIdEvent;
import br.com.welrotec.times.data.api.event.TokenEvent;
import br.com.welrotec.times.data.api.type.Publishing;
import br.com.welrotec.times.ui.fragment.ErrorDialogFragment_;

import com.selvoro.video.player.Player;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActionbarActivity {

    @Pref
    TimesPref_ pref;

    @ViewById
    ImageView image;

    long start;

    /**
     * Schedules the delayed main-screen launch. It is cancelled in onDestroy, so a pending launch
     * is dropped when the activity goes away.
     */
    Timer timer;


    @ViewById
    FrameLayout publicidade;

    /**
     * Registration comes before the first post, so this activity is already listening when the
     * version-check response arrives.
     */
    @AfterInject
    void afterInject() {
        Player.initialize(getApplicationContext());
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new AvcEvent.Request());
        start = System.currentTimeMillis();
        timer = new Timer();
    }

    @AfterViews
    void afterViews() {
        try {
            PublisherAdView adView = new PublisherAdView(this);
            adView.setAdUnitId(getString(R.string.ad_unit_id) + "/" + getString(R.string.ga_name));
            // Ad size in dp: 290x435 on phones, and 450x750 where the screen layout is large or
            // bigger.
            AdSize customAdSize = new AdSize(290, 435);

            if (isTablet(this)) {
                customAdSize = new AdSize(450, 750);
            }
            adView.setAdSizes(customAdSize);

            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            publicidade.addView(adView);
            adView.loadAd(adRequest);
            // Both load and failure make the container visible, so the splash layout changes the
            // same way whether or not an ad was served.
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    showAds();

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    showAds();
                }
            });


        } catch (Exception e) {
            Log.e("Exception error", "Error");
        }

    }

    /**
     * Ad listener callbacks are routed through the UI thread before the view is touched.
     */
    @UiThread
    void showAds() {

        publicidade.setVisibility(View.VISIBLE);

    }


    /**
     * Handles the version check result. An updated app goes straight to the token request. A
     * non-critical result shows a dialog whose proceed action makes the same request. A critical
     * result opens the update screen and closes the splash. On error, the retry dialog re-posts
     * the original request.
     */
    public void onEventMainThread(AvcEvent.Response response) {
        if (!response.isError()) {
            if (response.getResult().isUpdated()) {
                EventBus.getDefault().post(new TokenEvent.Request());
            } else {
                if (!response.getResult().isCritical()) {
                    AvcDialogUtils.showUserDialog(this, response.getResult(), new OnIgnoreListener() {
                        @Override
                        public void proceed() {
                            EventBus.getDefault().post(new TokenEvent.Request());
                        }
                    });

                } else {
                    UpdateActivity_.intent(this).start();
                    finish();
                }
            }
        } else {
            ErrorDialogFragment_.builder()
                    .build()
                    .setOnTryAgainEvent(response.getRequest())
                    .setError(response.getThrowable())
                    .show(getSupportFragmentManager(), ErrorDialogFragment_.class.getName());
        }
    }

    public void onEventMainThread(TokenEvent.Response response) {
        if (!response.isError()) {
            pref.token().put(response.getAuth().getToken());
            // Team and publishing ids read as -1 when not stored; the team lookup is skipped only
            // when both exist.
            if (pref.teamId().getOr(-1L) != -1 && pref.publishingId().getOr(-1L) != -1) {
                scheduleMainScreen();
            } else {
                EventBus.getDefault().post(new TeamIdEvent.Request());
            }
        } else {
            ErrorDialogFragment_.builder()
                    .build()
                    .setOnTryAgainEvent(new TokenEvent.Request())
                    .setError(response.getThrowable())
                    .show(getSupportFragmentManager(), ErrorDialogFragment_.class.getName());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        timer.cancel();
        super.onDestroy();
    }

    public void onEventMainThread(TeamIdEvent.Response response) {
        // An error response is treated like an empty list, so both lead to the retry dialog below.
        List<Publishing> publishings = response.isError() ? null : response.getPublishings().getResults();
        if (publishings == null || publishings.isEmpty() || publishings.get(0).getTeams() == null || publishings.get(0).getTeams().isEmpty()) {
            ErrorDialogFragment_.builder()
                    .build()
                    .setOnTryAgainEvent(new TeamIdEvent.Request())
                    .setError(response.getThrowable())
                    .show(getSupportFragmentManager(), ErrorDialogFragment_.class.getName());
            return;
        }
        // Only the first publishing and its first team are kept; the checks above ensure both
        // exist.
        pref.teamId().put(response.getPublishings().getResults().get(0).getTeams().get(0).getId());
        pref.publishingId().put(response.getPublishings().getResults().get(0).getId());
        scheduleMainScreen();
    }

    // The version check, token and team are done: the main screen follows the ad's time
    private void scheduleMainScreen() {
        // Fires after 6000 ms on the timer's own thread, then starts the main screen and finishes
        // the splash.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                MainActivity_.intent(SplashActivity.this).start();
                finish();

            }
        }, 6000);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags are reapplied on each focus gain, and only on API levels above 15.
        if (hasFocus) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }

    /**
     * True for large and extra-large screen layouts; used only to pick the ad size.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE));
    }


}
