// Stand-in for the Google IMA SDK (the served versions lack these calls): an AdsManager is ready.
package com.google.ads.interactivemedia.v3.api;

public class AdsManagerLoadedEvent {
    private final AdsManager adsManager;

    AdsManagerLoadedEvent(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }
}
