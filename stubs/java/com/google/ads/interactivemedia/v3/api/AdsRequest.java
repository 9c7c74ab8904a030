// Stand-in for the Google IMA SDK (the served versions lack these calls): an ad request.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public class AdsRequest {
    private String adTagUrl;
    private AdDisplayContainer adDisplayContainer;
    /**
     * Never read by this stub's loader, whereas IMA polls it to place ads against content time.
     */
    private ContentProgressProvider contentProgressProvider;

    public String getAdTagUrl() {
        return adTagUrl;
    }

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public AdDisplayContainer getAdDisplayContainer() {
        return adDisplayContainer;
    }

    public void setAdDisplayContainer(AdDisplayContainer adDisplayContainer) {
        this.adDisplayContainer = adDisplayContainer;
    }

    public ContentProgressProvider getContentProgressProvider() {
        return contentProgressProvider;
    }

    public void setContentProgressProvider(ContentProgressProvider contentProgressProvider) {
        this.contentProgressProvider = contentProgressProvider;
    }
}
