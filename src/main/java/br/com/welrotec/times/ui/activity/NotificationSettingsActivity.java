/*
 * Lists the team's push topics with their current subscription state and sends the user's changes.
 * afterViews posts a PushTopicsEvent.Request for the team id stored in preferences. The response
 * marks topics as subscribed, builds the adapter and registers that adapter on the bus as well.
 * Save merges the adapter's pending subscribe and unsubscribe lists into one request, and the
 * progress bar stays visible until the PushTopicSubscriptionEvent.Response arrives.
 */
package br.com.welrotec.times.ui.activity;

import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.data.api.event.PushTopicSubscriptionEvent;
import br.com.welrotec.times.data.api.event.PushTopicsEvent;
import br.com.welrotec.times.data.api.type.PushTopic;
import br.com.welrotec.times.data.api.type.PushTopicSubscription;
import br.com.welrotec.times.ui.adapter.PushTopicAdapter;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_notification_settings)
public class NotificationSettingsActivity extends BaseActionbarActivity{

    @Pref
    TimesPref_ prefs;

    @ViewById
    Button saveBtn;

    @ViewById(R.id.topicsRecycler)
    RecyclerView topicsRecycler;

    @ViewById(R.id.progress)
    CircularProgressBar mLoading;

    PushTopicAdapter mPushTopicAdapter;

    @AfterViews
    void afterViews(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topicsRecycler.setLayoutManager(linearLayoutManager);
        topicsRecycler.setHasFixedSize(true);

        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new PushTopicsEvent.Request(prefs.teamId().get()));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        // The adapter is only registered once topics have arrived, so it is unregistered only when
        // it exists.
        if(mPushTopicAdapter != null){
            EventBus.getDefault().unregister(mPushTopicAdapter);
        }
        super.onDestroy();
    }

    public void onEventMainThread(PushTopicsEvent.Response response){
        saveBtn.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        SharedPreferences preferences = prefs.getSharedPreferences();
        for(PushTopic topic: response.getTopics()){
            // Only the presence of the key counts; its value is not read here. A topic of type
            // "goals" is looked up under "goalsARNTopicSubscription".
            if(preferences.contains(String.format("%sARNTopicSubscription", topic.getType()))){
                topic.setSubscribed(true);
            }
        }
        mPushTopicAdapter = new PushTopicAdapter(response.getTopics(), this);
        topicsRecycler.setAdapter(mPushTopicAdapter);
        // From here until onDestroy the adapter also receives bus events.
        EventBus.getDefault().register(mPushTopicAdapter);
    }

    @Click({R.id.saveBtn})
    void save(){
        mLoading.setVisibility(View.VISIBLE);
        // Keyed by topic type, so a type in both lists keeps the unsubscribe entry, which is put
        // second. If save is tapped before topics load, the map stays empty but the request is
        // still posted.
        HashMap<String, PushTopicSubscription> body = new HashMap<>();
        SharedPreferences preferences = prefs.getSharedPreferences();

        if(mPushTopicAdapter != null && mPushTopicAdapter.getTopicsToSubscribe() != null){
            for(PushTopic toSubscribe: mPushTopicAdapter.getTopicsToSubscribe()){
                body.put(toSubscribe.getType(), new PushTopicSubscription(true, null));
            }
        }

        if(mPushTopicAdapter != null && mPushTopicAdapter.getTopicsToUnsubscribe() != null){
            for(PushTopic toUnsubscribe: mPushTopicAdapter.getTopicsToUnsubscribe()){
                String key = String.format("%sARNTopicSubscription", toUnsubscribe.getType());
                // The endpoint stored under the topic's key goes with the unsubscribe; it is null
                // if nothing was stored.
                String pushEndpoint = preferences.getString(key, null);
                body.put(toUnsubscribe.getType(), new PushTopicSubscription(false, pushEndpoint));
            }
        }

        EventBus.getDefault().post(new PushTopicSubscriptionEvent.Request(prefs.teamId().get(), prefs.endpointArn().get(), body));
    }

    @Click
    void close(){
        finish();
    }

    public void onEventMainThread(PushTopicSubscriptionEvent.Response response){
        // Only hides the progress bar; the response's content is not inspected.
        mLoading.setVisibility(View.GONE);
    }
}
