// Stand-in for Google Play services analytics (not served here): hands out Trackers that log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    /** One instance per application context (a new app context, e.g. in a new test, gets a new one). */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) instance = new GoogleAnalytics(app);
        return instance;
    }

    public boolean isInitialized() {
        return true;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(context, trackingId);
    }
}
