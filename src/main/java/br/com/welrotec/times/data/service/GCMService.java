/*
 * Registers the device with Google Cloud Messaging and drives push-topic subscription through a
 * chain of EventBus events. After injection it checks Google Play services. It reuses a stored
 * registration id while it is still valid; otherwise it registers on a background thread and posts
 * a register request. The register response stores the app version and ARN, then asks for the
 * team's topics. On first view, the topics response asks to subscribe to all of them, and the
 * subscription response stores or removes one preference key per topic. Each step reads
 * preferences written by the step before, so the events must arrive in that order.
 */
package br.com.welrotec.times.data.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import br.com.welrotec.times.R;
import br.com.welrotec.times.TimesApplication;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.data.api.event.PushRegisterEvent;
import br.com.welrotec.times.data.api.event.PushTopicSubscriptionEvent;
import br.com.welrotec.times.data.api.event.PushTopicsEvent;
import br.com.welrotec.times.data.api.type.PushTopic;
import br.com.welrotec.times.data.api.type.PushTopicSubscription;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

import timber.log.Timber;

@EBean
public class GCMService {

    /**
     * Preference key in the same SharedPreferences as prefs. It reads as true by default and is
     * set to false once the first topic subscription request is sent.
     */
    public static final String NOTIFICATION_FIRST_VIEW = "nofitication_first_view";
    /**
     * The request code passed to the Play services error dialog, so the activity can tell that
     * dialog's result apart.
     */
    static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @App
    TimesApplication app;

    @RootContext
    Activity activity;

    @Pref
    TimesPref_ prefs;

    /**
     * gcm and regid are set in afterInject only when Play services are available;
     * registerInBackground creates gcm itself if it is still null.
     */
    GoogleCloudMessaging gcm;
    String regid;
    String mSenderId;

    @AfterInject
    void afterInject() {
        mSenderId = activity.getString(R.string.gcm_sender_id_prod);
        // Registering on the default EventBus is what routes responses to the
        // onEventBackgroundThread handlers below.
        EventBus.getDefault().register(this);

        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(activity);
            regid = getRegistrationId();

            // An empty id means no valid registration is stored, so a new one is requested off the
            // main thread.
            if (regid.isEmpty()) {
                registerInBackground();
            }
        } else {
            Timber.e("No valid Google Play Services APK found.");
        }
    }

    /**
     * Returns the stored id only if three checks pass: an id is stored, it was stored under the
     * current app version, and an ARN is saved. Any failure returns the empty string, which forces
     * a new registration. For example, after an app update the stored version differs, so
     * registration runs again.
     */
    private String getRegistrationId() {
        String registrationId = prefs.gcmRegistrationId().get();
        if (registrationId.isEmpty()) {
            return "";
        }

        // Integer.MIN_VALUE as the default makes a never-saved version count as a mismatch.
        int registeredVersion = prefs.gcmRegisteredAppVersion().getOr(Integer.MIN_VALUE);
        int currentVersion = app.getVersion();
        if (registeredVersion != currentVersion) {
            return "";
        }

        // The ARN is written only after a successful register response, so without it the
        // registration counts as unfinished.
        if (prefs.endpointArn().getOr("").isEmpty()) {
            return "";
        }

        return registrationId;
    }

    /**
     * The annotation runs this on a background thread, since gcm.register blocks on the network.
     * An IOException is only logged and nothing is stored, so the next injection tries again.
     */
    @Background
    void registerInBackground() {
        try {
            if (gcm == null) {
                gcm = GoogleCloudMessaging.getInstance(activity);
            }
            regid = gcm.register(mSenderId);

            // The reply is expected as a PushRegisterEvent.Response, handled below, which saves
            // the version and ARN.
            EventBus.getDefault().post(new PushRegisterEvent.Request(regid));

            // Persist the regID - no need to register again.
            storeRegistrationId(activity, regid);
        } catch (IOException ex) {
            String msg = "Error :" + ex.getMessage();
            Timber.e(msg);
        }
    }

    /**
     * Stores only the id. The matching app version is saved later, after a successful register
     * response, so an id without a version still fails getRegistrationId.
     */
    private void storeRegistrationId(Context context, String regId) {
        prefs.gcmRegistrationId().put(regId);
    }

    /**
     * Returns true only when Play services report SUCCESS. Otherwise it shows the platform's
     * resolution dialog for errors the user can fix, or logs that the device is unsupported, and
     * returns false either way.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Timber.e("This device is not supported. Must be able to download Google Play Services");
            }
            return false;
        }
        return true;
    }

    /**
     * Runs on an EventBus background thread. On an error the saved version is left unchanged, so
     * getRegistrationId keeps returning empty and registration repeats on the next injection.
     */
    public void onEventBackgroundThread(PushRegisterEvent.Response response) {
        if (!response.isError()) {
            int appVersion = app.getVersion();
            prefs.gcmRegisteredAppVersion().put(appVersion);
            prefs.endpointArn().put(response.getResponse().getArn());

            // Asks for the topics of the team stored in prefs; the answer arrives as a
            // PushTopicsEvent.Response.
            EventBus.getDefault().post(new PushTopicsEvent.Request(prefs.teamId().get()));
        }
    }

    /**
     * Builds a request that subscribes to every topic with signed true and a null ARN, keyed by
     * topic type, so a repeated type keeps only one entry.
     */
    public void onEventBackgroundThread(PushTopicsEvent.Response response) {
        SharedPreferences sharedPreferences = prefs.getSharedPreferences();

        // Runs only while the first-view flag is missing or true; once the request is sent, later
        // topic responses do nothing.
        if (sharedPreferences.getBoolean(NOTIFICATION_FIRST_VIEW, true)) {
            HashMap<String, PushTopicSubscription> topicsSubscribe = new HashMap<>();

            for (PushTopic pushTopic : response.getTopics()) {
                topicsSubscribe.put(pushTopic.getType(), new PushTopicSubscription(true, null));

                // A topic already subscribed means nothing is sent
                String preferenceKey = String.format("%sARNTopicSubscription", pushTopic.getType());
                // Leaving here also skips clearing the first-view flag, so this check runs again
                // on the next topics response.
                if (prefs.getSharedPreferences().contains(preferenceKey)) {
                    return;
                }
            }

            // Sends the team id, the stored ARN and the map; the results come back per topic as a
            // PushTopicSubscriptionEvent.Response.
            EventBus.getDefault().post(new PushTopicSubscriptionEvent.Request(prefs.teamId().get(), prefs.endpointArn().get(), topicsSubscribe));
            // The flag is cleared right after posting, whatever the request's outcome, and apply
            // writes it asynchronously.
            sharedPreferences.edit().putBoolean(NOTIFICATION_FIRST_VIEW, false).apply();
        }
    }


    /**
     * On success, copies each topic's result into a preference key made of the topic type plus
     * ARNTopicSubscription. A signed result stores the returned ARN; an unsigned one removes the
     * key. For example, topic type X with signed true saves its ARN under XARNTopicSubscription.
     * All changes are committed in one apply.
     */
    public void onEventBackgroundThread(PushTopicSubscriptionEvent.Response response) {
        if (!response.isError()) {
            SharedPreferences.Editor editor = prefs.getSharedPreferences().edit();
            for (String topic : response.getResponse().keySet()) {
                PushTopicSubscription data = response.getResponse().get(topic).getData();
                String preferenceKey = String.format("%sARNTopicSubscription", topic);
                if (data.isSigned()) {
                    editor.putString(preferenceKey, data.getArn());
                } else {
                    editor.remove(preferenceKey);
                }
            }
            editor.apply();
        }
    }
}
