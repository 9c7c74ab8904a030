// Stand-in for Google Cloud Messaging in Play services (not served here): makes a local registration id.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) instance = new GoogleCloudMessaging(app);
        return instance;
    }

    /** Returns "senderIds:installId" (sender ids joined by ","); the install id lives in SharedPreferences "gms_gcm". */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) throw new IOException("INVALID_SENDER");
        for (String id : senderIds) {
            if (TextUtils.isEmpty(id)) throw new IOException("INVALID_SENDER");
        }
        // Built on the device from the sender ids and a stored id, unlike GCM, whose register
        // blocks while Google's servers issue the registration id.
        return TextUtils.join(",", senderIds) + ":" + installId();
    }

    private synchronized String installId() {
        SharedPreferences prefs = context.getSharedPreferences("gms_gcm", Context.MODE_PRIVATE);
        String id = prefs.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", id).commit();
        }
        return id;
    }
}
