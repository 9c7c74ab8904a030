/*
 * Sends screen views and events to Google Analytics through one tracker per TrackerName. Each
 * tracker is created on first use from the tracking id string resource and cached in a static map
 * shared by every instance. The bean's injected root context supplies both the tracker lookup and
 * string resources. slugify turns free text into a lowercase, dash-separated path string.
 */
package br.com.welrotec.times.analytics;

import android.content.Context;

import br.com.welrotec.times.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Locale;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class GA {

    public enum TrackerName {
        APP_TRACKER
    }

    private static final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    @RootContext
    Context context;

    /**
     * Synchronized so two threads cannot both find the key missing and build two trackers. The
     * application context is used so the cached tracker does not keep an activity alive.
     */
    public static synchronized Tracker getTracker(TrackerName trackerName, Context context) {
        if (!mTrackers.containsKey(trackerName)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context.getApplicationContext());
            mTrackers.put(trackerName, analytics.newTracker(context.getString(R.string.ga_trackingId)));
        }
        return mTrackers.get(trackerName);
    }

    public void trackScreen(String screenName) {
        Tracker tracker = getTracker(TrackerName.APP_TRACKER, context);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void trackScreen(int screenNameRes) {
        trackScreen(context.getString(screenNameRes));
    }

    /**
     * The category string fills both the event's category and its action.
     */
    public void trackEvent(String category, String label) {
        getTracker(TrackerName.APP_TRACKER, context).send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(category)
                .setLabel(label)
                .build());
    }

    /**
     * Example: "São Paulo / Time" is split by NFD into "a" plus a combining mark, which is
     * stripped, then lowercased. Each run of characters other than letters, digits or slash
     * becomes a dash, giving "sao-paulo-/-time". Dashes around a slash collapse into
     * "sao-paulo/time", and a single leading or trailing dash is trimmed.
     */
    public String slugify(String text) {
        String normalized = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return normalized.toLowerCase(Locale.US)
                .replaceAll("[^a-z0-9/]+", "-")
                .replaceAll("-*/-*", "/")
                .replaceAll("^-|-$", "");
    }
}
