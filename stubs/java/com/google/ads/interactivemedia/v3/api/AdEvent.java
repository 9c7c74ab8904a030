// Stand-in for the Google IMA SDK (the served versions lack these calls): an ad's event and its listener.
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public class AdEvent {
    public enum AdEventType {
        LOADED, CONTENT_PAUSE_REQUESTED, STARTED, PAUSED, RESUMED, TAPPED, COMPLETED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED
    }

    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    private final AdEventType type;
    private final Map<String, String> adData;

    AdEvent(AdEventType type, Map<String, String> adData) {
        this.type = type;
        this.adData = adData;
    }

    public AdEventType getType() {
        return type;
    }

    public Map<String, String> getAdData() {
        return adData;
    }
}
