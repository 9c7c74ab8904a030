// Stand-in for Google Play services analytics (not served here): records hits to the log (tag "GAv4").
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class Tracker {
    private final Map<String, String> params = new HashMap<String, String>();

    Tracker(Context context, String trackingId) {
        params.put("&tid", trackingId);
        params.put("&cid", clientId(context));
    }

    /** Client id kept per install: a UUID made once and stored in SharedPreferences "gms_analytics". */
    private static synchronized String clientId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("gms_analytics", Context.MODE_PRIVATE);
        String cid = prefs.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString();
            prefs.edit().putString("cid", cid).commit();
        }
        return cid;
    }

    public synchronized void set(String key, String value) {
        if (key != null) params.put(key, value);
    }

    public synchronized String get(String key) {
        return params.get(key);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    /** Merges the tracker's params with the hit and logs it as one line, keys sorted. */
    public void send(Map<String, String> hit) {
        TreeMap<String, String> merged;
        synchronized (this) {
            merged = new TreeMap<String, String>(params);
        }
        if (hit != null) {
            for (Map.Entry<String, String> e : hit.entrySet()) {
                if (e.getKey() != null) merged.put(e.getKey(), e.getValue());
            }
        }
        Log.i("GAv4", "hit " + merged);
    }
}
