// Stand-in for the Google IMA SDK (the served versions lack these calls): plays the one ad of its tag, without
// network, on the main looper's clock: init gives LOADED; start gives CONTENT_PAUSE_REQUESTED and STARTED, and
// after AD_MILLIS of playing (pause/resume stop and go on) COMPLETED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Contacts no ad server and plays no media, unlike IMA, where AdsManager is an interface whose ads
 * come from the ad response; here a timer plays one ad.
 */
public class AdsManager {
    static final long AD_MILLIS = 5000;

    private enum State { IDLE, LOADED, PLAYING, PAUSED, DONE }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdEvent.AdEventListener> eventListeners = new CopyOnWriteArrayList<>();
    /**
     * Kept but never called here, whereas IMA reports ad playback errors to these listeners.
     */
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final Map<String, String> adData;
    private final Runnable complete = this::complete;
    private State state = State.IDLE;
    private long remaining = AD_MILLIS;
    private long playingSince;

    AdsManager(String adTagUrl) {
        adData = Map.of("adTagUrl", adTagUrl, "duration", String.valueOf(AD_MILLIS / 1000));
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void init() {
        if (state != State.IDLE) return;
        state = State.LOADED;
        handler.post(() -> fire(AdEvent.AdEventType.LOADED));
    }

    public void start() {
        if (state != State.LOADED) return;
        fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
        play();
        fire(AdEvent.AdEventType.STARTED);
    }

    public void pause() {
        if (state != State.PLAYING) return;
        handler.removeCallbacks(complete);
        remaining -= SystemClock.uptimeMillis() - playingSince;
        state = State.PAUSED;
        fire(AdEvent.AdEventType.PAUSED);
    }

    public void resume() {
        if (state != State.PAUSED) return;
        play();
        fire(AdEvent.AdEventType.RESUMED);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        state = State.DONE;
    }

    private void play() {
        state = State.PLAYING;
        playingSince = SystemClock.uptimeMillis();
        handler.postDelayed(complete, Math.max(0, remaining));
    }

    private void complete() {
        state = State.DONE;
        fire(AdEvent.AdEventType.COMPLETED);
        fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
        fire(AdEvent.AdEventType.ALL_ADS_COMPLETED);
    }

    private void fire(AdEvent.AdEventType type) {
        AdEvent event = new AdEvent(type, adData);
        for (AdEvent.AdEventListener l : eventListeners) l.onAdEvent(event);
    }
}
