package br.com.welrotec.times.data.api;

import android.content.pm.PackageInfo;


import br.com.welrotec.times.TestBackend;
import br.com.welrotec.times.TimesApplication;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.data.api.event.AvcEvent;
import br.com.welrotec.times.data.api.event.MatchEvent;
import br.com.welrotec.times.data.api.event.NewsListEvent;
import br.com.welrotec.times.data.api.event.PushRegisterEvent;
import br.com.welrotec.times.data.api.event.PushTopicSubscriptionEvent;
import br.com.welrotec.times.data.api.event.PushTopicsEvent;
import br.com.welrotec.times.data.api.event.TeamIdEvent;
import br.com.welrotec.times.data.api.event.TokenEvent;
import br.com.welrotec.times.data.api.type.LineUp;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.data.api.type.PushTopic;
import br.com.welrotec.times.data.api.type.PushTopicSubscription;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiModuleTest {

    private final TestBackend.Events events = new TestBackend.Events();
    private TimesApplication app;
    private TimesPref_ prefs;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void setUp() throws Exception {
        app = (TimesApplication) RuntimeEnvironment.getApplication();
        TestBackend.renewApiModule(app);
        prefs = new TimesPref_(app);
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    private <T> T request(Object request, Class<T> response) throws InterruptedException {
        EventBus.getDefault().post(request);
        return events.next(response);
    }

    private void authenticate() throws InterruptedException {
        prefs.token().put(request(new TokenEvent.Request(), TokenEvent.Response.class).getAuth().getToken());
    }

    private AvcEvent.Response checkVersion(int installed) throws InterruptedException {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = installed;
        return request(new AvcEvent.Request(), AvcEvent.Response.class);
    }

    @Test
    public void versionCheckTellsUpdatedOlderAndCritical() throws Exception {
        assertTrue(checkVersion(12).getResult().isUpdated());

        AvcEvent.Response older = checkVersion(11);
        assertFalse(older.getResult().isUpdated());
        assertFalse(older.getResult().isCritical());

        assertTrue(checkVersion(9).getResult().isCritical());
    }

    @Test
    public void tokenIsIssuedForRightCredentialsOnly() throws Exception {
        TokenEvent.Response ok = request(new TokenEvent.Request(), TokenEvent.Response.class);
        assertFalse(ok.isError());
        assertFalse(ok.getAuth().getToken().isEmpty());

        prefs.password().put("wrong");
        TokenEvent.Request request = new TokenEvent.Request();
        TokenEvent.Response refused = request(request, TokenEvent.Response.class);
        assertTrue(refused.isError());
        assertNull(refused.getAuth());
        assertSame(request, refused.getRequest());
    }

    @Test
    public void publishingsNeedTheTokenAndGiveTheTeam() throws Exception {
        assertTrue(request(new TeamIdEvent.Request(), TeamIdEvent.Response.class).isError());

        authenticate();
        TeamIdEvent.Response response = request(new TeamIdEvent.Request(), TeamIdEvent.Response.class);
        assertEquals(1, response.getPublishings().getResults().get(0).getId());
        assertEquals(1, response.getPublishings().getResults().get(0).getTeams().get(0).getId());
    }

    @Test
    public void newsArePagedUntilTheLastPage() throws Exception {
        authenticate();
        NewsListEvent.Response first = request(new NewsListEvent.Request(1), NewsListEvent.Response.class);
        assertNotNull(first.getNews().getNext());
        assertFalse(first.getNews().getResults().isEmpty());

        NewsListEvent.Response last = request(new NewsListEvent.Request(2), NewsListEvent.Response.class);
        assertNull(last.getNews().getNext());
    }

    @Test
    public void matchDetailParsesStadiumAndPlayers() throws Exception {
        authenticate();
        Match match = request(new MatchEvent.Request(1001), MatchEvent.Response.class).getMatch();
        assertEquals(1001, match.getId());
        assertEquals("SP", match.getStadium().getState());
        assertNotNull(match.getDate());
        List<LineUp> lineUp = match.getLineUp();
        assertFalse(lineUp.isEmpty());
        assertNotNull(lineUp.get(0).getPlayer().getName());

        assertTrue(request(new MatchEvent.Request(999999), MatchEvent.Response.class).isError());
    }

    @Test
    public void pushRegistersSubscribesAndUnsubscribes() throws Exception {
        authenticate();
        String arn = request(new PushRegisterEvent.Request("device-1"), PushRegisterEvent.Response.class)
                .getResponse().getArn();
        assertNotNull(arn);

        List<PushTopic> topics = request(new PushTopicsEvent.Request(1), PushTopicsEvent.Response.class).getTopics();
        String type = topics.get(0).getType();

        HashMap<String, PushTopicSubscription> body = new HashMap<>();
        body.put(type, new PushTopicSubscription(true, null));
        PushTopicSubscription subscribed = request(new PushTopicSubscriptionEvent.Request(1, arn, body),
                PushTopicSubscriptionEvent.Response.class).getResponse().get(type).getData();
        assertTrue(subscribed.isSigned());
        assertTrue(isSubscribed(type));

        body.put(type, new PushTopicSubscription(false, subscribed.getArn()));
        request(new PushTopicSubscriptionEvent.Request(1, arn, body), PushTopicSubscriptionEvent.Response.class);
        assertFalse(isSubscribed(type));
    }

    private boolean isSubscribed(String type) throws InterruptedException {
        for (PushTopic topic : request(new PushTopicsEvent.Request(1), PushTopicsEvent.Response.class).getTopics()) {
            if (topic.getType().equals(type)) {
                return topic.isSubcribed();
            }
        }
        throw new AssertionError("No topic " + type);
    }
}
