// Stand-in for the Google IMA SDK (the served versions lack these calls): the view the ads play in.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public class AdDisplayContainer {
    private ViewGroup adContainer;

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }
}
