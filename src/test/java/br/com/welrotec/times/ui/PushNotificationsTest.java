/*
 * Robolectric tests of push notifications for a signed-in user. The first sets team 2 and removes
 * the first-view flag, then opens the main screen and checks that four topic subscriptions end up
 * both in preferences and at the backend. It then opens the settings from the toolbar, turns every
 * topic off and saves, and checks that both counts drop to zero. The second checks that a match
 * passed to the main screen in its extra makes it start the match screen for that match. request
 * and subscribed query the backend over the EventBus; storedSubscriptions reads preferences.
 */
package br.com.welrotec.times.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import br.com.welrotec.times.R;
import br.com.welrotec.times.TestBackend;
import br.com.welrotec.times.TimesApplication;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.data.api.event.MatchEvent;
import br.com.welrotec.times.data.api.event.PushRegisterEvent;
import br.com.welrotec.times.data.api.event.PushTopicsEvent;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.data.api.type.PushTopic;
import br.com.welrotec.times.data.service.GCMService;
import br.com.welrotec.times.ui.activity.MainActivity;
import br.com.welrotec.times.ui.activity.MainActivity_;
import br.com.welrotec.times.ui.activity.MatchActivity_;
import br.com.welrotec.times.ui.activity.NotificationSettingsActivity_;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static br.com.welrotec.times.ui.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    /**
     * Registers a listener of its own, posts the request, takes the next response of the given
     * type, then unregisters it.
     */
    private static <T> T request(Object request, Class<T> response) throws Exception {
        TestBackend.Events events = new TestBackend.Events();
        EventBus.getDefault().register(events);
        EventBus.getDefault().post(request);
        T result = events.next(response);
        EventBus.getDefault().unregister(events);
        return result;
    }

    /** The topics of team 2 the stand-in has subscribed. */
    private static long subscribed() throws Exception {
        // Asks for team 2's topics and counts those marked as subscribed.
        return request(new PushTopicsEvent.Request(2), PushTopicsEvent.Response.class).getTopics().stream()
                .filter(PushTopic::isSubscribed).count();
    }

    private static long storedSubscriptions(TimesPref_ prefs) {
        // Counts the preference keys ending in "ARNTopicSubscription"; the tests expect four after
        // the first run and none after saving.
        return prefs.getSharedPreferences().getAll().keySet().stream().filter(k -> k.endsWith("ARNTopicSubscription")).count();
    }

    @Test
    public void firstRunSubscribesEveryTopicAndTheSettingsSendTheChanges() throws Exception {
        // team 2, on its first run
        TimesApplication app = MainScreen.signIn();
        final TimesPref_ prefs = new TimesPref_(app);
        // Both edits are made before the main screen opens, so its first run starts from team 2
        // and a missing first-view flag.
        prefs.teamId().put(2L);
        prefs.getSharedPreferences().edit().remove(GCMService.NOTIFICATION_FIRST_VIEW).apply();
        ActivityController<MainActivity_> main = MainScreen.open(MainActivity_.intent(app).get());
        // Waits for four stored keys, then checks that the backend agrees.
        waitFor(() -> storedSubscriptions(prefs) == 4);
        assertEquals(4, subscribed());

        // the toolbar's menu item opens the settings
        assertTrue(main.get().getToolbar().getMenu().performIdentifierAction(R.id.notification_settings, 0));
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<NotificationSettingsActivity_> settings = Robolectric.buildActivity(NotificationSettingsActivity_.class, opened).setup();
        final RecyclerView topics = (RecyclerView) settings.get().findViewById(R.id.topicsRecycler);
        waitFor(() -> topics.getAdapter() != null && topics.getChildCount() == 4);
        settings.pause().stop().restart().resume();  // to the background and back
        // Every switch must still be on after the trip to the background; each click then turns
        // one of the four off.
        for (int i = 0; i < 4; i++) {
            Switch topic = (Switch) topics.getChildAt(i).findViewById(R.id.topicSwitch);
            assertTrue(topic.isChecked());
            topic.performClick();
        }
        // a row bound again to another topic changes no choice
        topics.getAdapter().bindViewHolder(topics.getChildViewHolder(topics.getChildAt(0)), 1);
        View save = settings.get().findViewById(R.id.saveBtn);
        // The save button must show once choices have changed.
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        // Waits for both the preferences to be emptied and the progress indicator to be hidden, so
        // the save has finished before the backend is asked.
        waitFor(() -> storedSubscriptions(prefs) == 0 && settings.get().findViewById(R.id.progress).getVisibility() == View.GONE);
        settings.pause().stop().destroy();
        // and the stand-in is left without subscriptions
        assertEquals(0, subscribed());
        main.pause().stop().destroy();
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(PushRegisterEvent.Response.class));  // GCMService let go
    }

    @Test
    public void aMatchInTheMatchExtraOpensThatMatch() throws Exception {
        TimesApplication app = MainScreen.signIn();
        // The match is fetched from the backend so the extra carries a full Match object.
        Match match = request(new MatchEvent.Request(1003), MatchEvent.Response.class).getMatch();
        // The match goes in under MainActivity.MATCH; the started intent is expected to carry it
        // under "match", with the same id.
        ActivityController<MainActivity_> main = MainScreen.open(MainActivity_.intent(app).get().putExtra(MainActivity.MATCH, match));
        // The match screen must already have been started by the time the main screen has opened,
        // so no wait is needed.
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MatchActivity_.class.getName(), opened.getComponent().getClassName());
        assertEquals(1003, ((Match) opened.getSerializableExtra("match")).getId());
        main.pause().stop().destroy();
    }
}
