// Stand-in for the Google IMA SDK (the served versions lack these calls): answers an ad request on the main
// looper, without network: a request with an ad tag gets an AdsManager holding one ad, one without gets an error.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsLoader {
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
    private final ImaSdkSettings settings;

    AdsLoader(ImaSdkSettings settings) {
        this.settings = settings;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void requestAds(final AdsRequest request) {
        final String tag = request.getAdTagUrl();
        Log.i("IMA", "requestAds " + tag + " (" + settings.getLanguage() + ")");
        handler.post(() -> {
            if (tag == null || tag.isEmpty()) {
                AdErrorEvent event = new AdErrorEvent(new AdError(AdError.AdErrorType.LOAD,
                        AdError.AdErrorCode.INVALID_ARGUMENTS, "Ad tag url is empty"));
                for (AdErrorEvent.AdErrorListener l : errorListeners) l.onAdError(event);
            } else {
                AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager(tag));
                for (AdsLoadedListener l : loadedListeners) l.onAdsManagerLoaded(event);
            }
        });
    }

    /**
     * This only logs. In the IMA SDK, this call lets post-roll ads play.
     */
    public void contentComplete() {
        Log.i("IMA", "contentComplete");
    }
}
