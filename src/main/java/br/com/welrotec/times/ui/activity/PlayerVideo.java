/*
 * Plays one video fullscreen in an embedded Player fragment and reports viewing to analytics.
 * afterViews parses the video from the videoJSON extra and builds the analytics label. It then
 * configures the player from string resources and the app tracker's client id, binds the player
 * event callbacks, and only after that adds the fragment to the container. Each PLAYING event
 * starts a per-minute timer that sends a watch-time event; a pause, onPause and onDestroy stop it.
 * Completing playback or leaving fullscreen closes the activity, and the lifecycle methods report
 * foreground state to comScore and New Relic.
 */
package br.com.welrotec.times.ui.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import br.com.welrotec.times.R;
import br.com.welrotec.times.analytics.GA;
import br.com.welrotec.times.data.Constants;
import br.com.welrotec.times.data.api.type.Video;

import com.comscore.Analytics;
import com.selvoro.video.player.Player;
import com.selvoro.video.player.PlayerOption;
import com.google.android.gms.analytics.Tracker;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import io.clappr.player.base.Callback;
import io.clappr.player.base.Event;
import io.clappr.player.base.Options;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.Nullable;

@Instrumented
@EActivity(R.layout.player_video)
public class PlayerVideo extends Activity implements TraceFieldInterface {

    @ViewById(R.id.video_container)
    ViewGroup videoContainer;

    @Extra
    String videoJSON;

    @Bean
    GA ga;

    /**
     * Parsed from videoJSON in afterViews; null before that.
     */
    Video video;

    String gaLabel;
    /**
     * Non-null only while watch time is being counted; stopTimer resets it to null.
     */
    Timer mVideoTimeCountTimer;
    Timer mPlayEventTimer;
    Player player;

    @Override
    public void _nr_setTrace(Trace trace) {
        // No trace state is kept here
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.notifyEnterForeground();
        // Reapplied on every resume, so the immersive fullscreen flags are set again when the
        // activity returns to the foreground.
        hideSystemUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.notifyExitForeground();
        // Leaving the foreground stops the minute count; it starts again only on the next PLAYING
        // event.
        stopTimer();
    }

    @AfterViews
    void afterViews() {
        video = Constants.getGsonInstance().fromJson(videoJSON, Video.class);
        // Label from the video id and the lowercased title with spaces turned into hyphens. For
        // video 123 titled "Gols da Rodada", the format receives "123" and "gols-da-rodada".
        gaLabel = String.format(getString(R.string.ga_label_video), video.getIdGloboVideos() + "", video.getFullShow().getTitle().toLowerCase().replaceAll(" ", "-"));
        hideSystemUI();
        startTrackEvents();
        configurePlayerOptions();
        bindEvents();
        final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The fragment is added only after configurePlayerOptions has created it and bindEvents
        // has attached the callbacks.
        fragmentTransaction.add(R.id.video_container, player);
        fragmentTransaction.commit();
    }

    private void startTrackEvents() {
        ga.trackEvent(getString(R.string.ga_category_video_play), gaLabel);
    }

    private void configurePlayerOptions() {
        System.gc();

        String adUnit = getString(R.string.ad_unit_video);
        HashMap<String, Object> optionMap = new HashMap<>();

        Tracker tracker = GA.getTracker(GA.TrackerName.APP_TRACKER, this);
        optionMap.put(PlayerOption.AD_UNIT.getValue(), adUnit);
		optionMap.put(PlayerOption.GA_PRODUCT_UA.getValue(), getString(R.string.ga_trackingId));
		optionMap.put(PlayerOption.GA_CLIENT_ID.getValue(), tracker.get("&cid"));
		optionMap.put(PlayerOption.PAY_TV_SERVICE_PROVIDER.getValue(), "");
		optionMap.put(PlayerOption.AD_ACCOUNT.getValue(), getString(R.string.DFP_ACCOUNT_ID));
		optionMap.put(PlayerOption.AD_CMS.getValue(), getString(R.string.DFP_CMS_ID));

        player = new Player();
        // The source is the video id as text, typed application/video-id, with the map above
        // passed as extra options.
        Options options = new Options(String.valueOf(video.getIdGloboVideos()), "application/video-id", optionMap);
        player.configure(options);
    }

    private void bindEvents() {
        player.setFullscreen(true);
        player.on(Event.REQUEST_FULLSCREEN.getValue(), new Callback() {
            @Override
            public void invoke(Bundle payload) {

            }
        });

        player.on(Event.PLAYING.getValue(), new Callback() {
            @Override
            public void invoke(@Nullable Bundle payload) {
                startVideoTimeCountTimer();
            }
        });

        player.on(Event.DID_PAUSE.getValue(), new Callback() {
            @Override
            public void invoke(@Nullable Bundle payload) {
                ga.trackEvent(getString(R.string.ga_category_video_paused), gaLabel);
                stopTimer();
            }
        });
        player.on(Event.DID_STOP.getValue(), new Callback() {
            @Override
            public void invoke(@Nullable Bundle payload) {
            }
        });
        player.on(Event.EXIT_FULLSCREEN.getValue(), new Callback() {
            @Override
            public void invoke(Bundle payload) {
                finish();
            }
        });
        player.on(Event.DID_COMPLETE.getValue(), new Callback() {
            @Override
            public void invoke(@Nullable Bundle payload) {
                ga.trackEvent(getString(R.string.ga_category_video_finished), gaLabel);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        destroyPlayer();
    }

    public void destroyPlayer() {
        try {
            // Teardown errors, including a player that was never created, are logged and swallowed
            // so onDestroy completes; the stopped event is sent only when all three player calls
            // succeed.
            player.stop();
            player.stopListening();
            player.onDestroyView();
            ga.trackEvent(getString(R.string.ga_category_video_stoped), gaLabel);
        } catch (Exception ex) {
            Log.d("PlayerFragment", "erro on destroy");
        }
    }

    private void hideSystemUI() {
        View decorView = getWindow().getDecorView();
        // Dims the system bars, hides the navigation and status bars and lays content out beneath
        // them; sticky immersive mode brings the bars back only briefly after a swipe.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Any running timer is cancelled first, so repeated PLAYING events never leave two timers
     * sending. The first event fires one minute after playback starts and then every minute, on
     * the Timer's background thread. A pause at 90 seconds yields one event, and resuming restarts
     * the one-minute wait.
     */
    void startVideoTimeCountTimer() {
		if (mVideoTimeCountTimer != null)
			mVideoTimeCountTimer.cancel();
		mVideoTimeCountTimer = new Timer();
		mVideoTimeCountTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
                ga.trackEvent(getString(R.string.ga_category_video_time), gaLabel);
			}
		}, TimeUnit.MINUTES.toMillis(1), TimeUnit.MINUTES.toMillis(1));
	}

    /**
     * Does nothing when no timer is running.
     */
    private void stopTimer() {
		if (mVideoTimeCountTimer != null) {
			mVideoTimeCountTimer.cancel();
			mVideoTimeCountTimer = null;
		}
	}

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop report activity start and stop to New Relic's application state
        // monitor.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
