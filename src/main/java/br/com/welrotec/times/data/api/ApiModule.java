/*
 * Application-wide singleton that builds one Retrofit TimesService over a disk-cached OkHttp
 * client. It offers the service directly through getApi and also as an EventBus request/response
 * bridge. After injection it registers itself on the default bus and builds the service. From then
 * on, each XxxEvent.Request posted on the bus reaches the matching onEventBackgroundThread
 * handler, which makes a blocking call and posts an XxxEvent.Response. In handlers with a try
 * block, any Throwable becomes a Response carrying the error and the original request, so
 * subscribers get an answer either way. Some ids (team, publishing, app) are read from preferences
 * at call time instead of from the request.
 */
package br.com.welrotec.times.data.api;

import br.com.globosat.android.commons.avc.Avc;
import br.com.welrotec.times.R;
import br.com.welrotec.times.TimesApplication;
import br.com.welrotec.times.data.Constants;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.data.api.event.AvcEvent;
import br.com.welrotec.times.data.api.event.BannerAdRequest;
import br.com.welrotec.times.data.api.event.ChampionshipListEvent;
import br.com.welrotec.times.data.api.event.ChampionshipRankingEvent;
import br.com.welrotec.times.data.api.event.HomeNewsEvent;
import br.com.welrotec.times.data.api.event.HomeVideosEvent;
import br.com.welrotec.times.data.api.event.LastAndNextMatchesEvent;
import br.com.welrotec.times.data.api.event.LeaderboardEvent;
import br.com.welrotec.times.data.api.event.LiveScoreEvent;
import br.com.welrotec.times.data.api.event.MatchEvent;
import br.com.welrotec.times.data.api.event.MatchStatsByPlayerEvent;
import br.com.welrotec.times.data.api.event.MatchStatsEvent;
import br.com.welrotec.times.data.api.event.MatchVideosListEvent;
import br.com.welrotec.times.data.api.event.NewsDetailEvent;
import br.com.welrotec.times.data.api.event.NewsListEvent;
import br.com.welrotec.times.data.api.event.NextMatchEvent;
import br.com.welrotec.times.data.api.event.PushRegisterEvent;
import br.com.welrotec.times.data.api.event.PushTopicSubscriptionEvent;
import br.com.welrotec.times.data.api.event.PushTopicsEvent;
import br.com.welrotec.times.data.api.event.ScheduleMatchesEvent;
import br.com.welrotec.times.data.api.event.StatTypeEvent;
import br.com.welrotec.times.data.api.event.TeamIdEvent;
import br.com.welrotec.times.data.api.event.TeamsOnChampionshipEvent;
import br.com.welrotec.times.data.api.event.TokenEvent;
import br.com.welrotec.times.data.api.event.VideosListEvent;
import br.com.welrotec.times.data.api.type.PushRegisterResponse;
import br.com.welrotec.times.data.api.type.PushTopicSubscriptionResponse;

import com.jakewharton.retrofit.Ok3Client;
import com.newrelic.agent.android.instrumentation.retrofit.RetrofitInstrumentation;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit.Endpoint;
import retrofit.Endpoints;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

import timber.log.Timber;

/**
 * Singleton scope keeps one shared instance, so the bus registration, the cache directory and the
 * adapter are set up once for the application.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ApiModule {

    /**
     * Base URL used unless the times.api.host system property is set (see setUp).
     */
    private static final String API_HOST = "https://api.sports.example";

    private static final String API_HOST_QA = "http://qa.api.sports.example";

    /**
     * Disk cache limit in bytes: 50 * 1024 * 1024 = 52,428,800, i.e. 50 MiB.
     */
    private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;

    @App
    TimesApplication app;

    @Pref
    TimesPref_ prefs;

    @Bean
    ApiHeaders headers;

    /**
     * Built once in setUp and shared by getApi and every handler, so it is only available after
     * afterInject has run.
     */
    private TimesService api;

    /**
     * Runs after AndroidAnnotations has filled app, prefs and headers. setUp needs all three for
     * the cache dir, the interceptor and the endpoint.
     */
    @AfterInject
    void afterInject() {
        // Registration is what enables the handlers below. EventBus finds them by the
        // onEventBackgroundThread name and runs them off the main thread, so their blocking
        // network calls do not run on the UI thread.
        EventBus.getDefault().register(this);
        setUp();
    }

    private void setUp() {
        // Setting the times.api.host system property redirects every call to another host.
        // Otherwise API_HOST is used, and the endpoint stays fixed for the life of the adapter.
        final Endpoint endpoint = Endpoints.newFixedEndpoint(System.getProperty("times.api.host", API_HOST));

        // Responses are cached in an http subfolder of the app cache dir, capped at
        // DISK_CACHE_SIZE. OkHttp evicts older entries once the cap is reached.
        final File cacheDir = new File(app.getCacheDir(), "http");
        final Cache cache = new Cache(cacheDir, DISK_CACHE_SIZE);

        // Connecting gives up after 15 s and each read after 10 s. A timeout surfaces as an
        // exception that the handlers catch and post as an error Response.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .cache(cache)
                .build();

        // The OkHttp3 client is attached through New Relic's Retrofit instrumentation and logging
        // is off. ApiHeaders decorates every request, and the Gson instance from Constants maps
        // JSON into the response types.
        api = RetrofitInstrumentation.setClient(new RestAdapter.Builder(), new Ok3Client(okHttpClient))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(endpoint)
                .setRequestInterceptor(headers)
                .setConverter(new GsonConverter(Constants.getGsonInstance()))
                .build()
                .create(TimesService.class);
    }

    /**
     * Gives callers the same service for direct synchronous calls, bypassing the event round-trip;
     * it must not be called on the main thread for that reason.
     */
    public TimesService getApi() {
        return api;
    }

    // region REQUESTS EVENTS

    public void onEventBackgroundThread(TeamIdEvent.Request request) {
        try {
            // The response wraps the raw getPublishings result; this handler writes nothing to
            // prefs.
            EventBus.getDefault().post(new TeamIdEvent.Response(api.getPublishings()));
        } catch (Throwable e) {
            Timber.e(e, "Failed to retrieve team id");
            // The error Response keeps the original request so a subscriber can tell which request
            // failed.
            EventBus.getDefault().post(new TeamIdEvent.Response(e, request));
        }
    }

    public void onEventBackgroundThread(TokenEvent.Request request) {
        try {
            // Credentials are read from prefs, which fall back to the username and password string
            // resources. The returned token is only posted here, not stored.
            EventBus.getDefault().post(new TokenEvent.Response(api.getToken(prefs.username().get(), prefs.password().get())));
        } catch (Throwable e) {
            Timber.e(e, "Failed to authenticate");
            EventBus.getDefault().post(new TokenEvent.Response(e, request));
        }
    }

    public void onEventBackgroundThread(NewsDetailEvent.Request request) {
        try {
            EventBus.getDefault().post(new NewsDetailEvent.Response(api.getNewsDetail(request.getId())));
        } catch (Throwable e) {
            Timber.e(e, "Failed to get news details");
            EventBus.getDefault().post(new NewsDetailEvent.Response(e, request));
        }
    }

    public void onEventBackgroundThread(ScheduleMatchesEvent.Request request) {
        try {
            // The team comes from the stored teamId preference; the request supplies only the
            // last/coming values and the page.
            EventBus.getDefault().post(new ScheduleMatchesEvent.Response(api.getScheduleMatches(prefs.teamId().get(),
                    request.getLast(), request.getComing(), request.getPage())));
        } catch (Throwable e) {
            Timber.e(e, "Failed to get schedule matches");
            EventBus.getDefault().post(new ScheduleMatchesEvent.Response(e, request));
        }
    }

    public void onEventBackgroundThread(NewsListEvent.Request request) {
        try {
            EventBus.getDefault().post(new NewsListEvent.Response(api.getNews(request.getPage())));
        } catch (Throwable e) {
            Timber.e(e, "Failed to get news list");
            EventBus.getDefault().post(new NewsListEvent.Response(e, request));
        }
    }

    public void onEventBackgroundThread(VideosListEvent.Request request) {
        try {
            EventBus.getDefault().post(new VideosListEvent.Response(api.getVideos(request.getPage())));
        } catch (Throwable e) {
            Timber.e(e, "Failed to get videos list");
            EventBus.getDefault().post(new VideosListEvent.Response(e, request));
        }
    }

    public void onEventBackgroundThread(HomeNewsEvent.Request request) {
        try {
            // Calls the same news endpoint as the list handler but passes an explicit page size
            // taken from the request.
            EventBus.getDefault().post(new HomeNewsEvent.Response(api.getNews(request.getPage(), request.getPageSize())));
        } catch (Throwable e) {
            Timber.e(e, "Failed to get news for home widget");
            EventBus.getDefault().post(new HomeNewsEvent.Response(e, request));
        }
    }

    public void onEventBackgroundThread(HomeVideosEvent.Request request) {
        try {
            EventBus.getDefault().post(new HomeVideosEvent.Response(api.getVideos(request.getPage(), request.getPageSize())));
        } catch (Throwable e) {
            Timber.e(e, "Failed to get videos for home widget");
            EventBus.getDefault().post(new HomeVideosEvent.Response(e, request));
        }
    }

    public void onEventBackgroundThread(LastAndNextMatchesEvent.Request request) {
        try {
            // The team id is read from prefs on every request, so a changed team applies to the
            // next call.
            EventBus.getDefault().post(new LastAndNextMatchesEvent.Response(api.getLastAndNextMatches(prefs.teamId().get(), true)));
        } catch (Throwable e) {
            Timber.e(e, "Failed to get matches for home widget");
            EventBus.getDefault().post(new LastAndNextMatchesEvent.Response(e, request));
        }
    }

    public void onEventBackgroundThread(NextMatchEvent.Request request) {
        try {
            // Passes the stored team id along with the fixed arguments true and 1.
            EventBus.getDefault().post(new NextMatchEvent.Response(api.getNextMatch(prefs.teamId().get(), true, 1)));
        } catch (Throwable e) {
            Timber.e(e, "Failed to get next match for home widget");
            EventBus.getDefault().post(new NextMatchEvent.Response(e, request));
        }
    }

    public void onEventBackgroundThread(ChampionshipListEvent.Request request) {
        try {
            // Championships are looked up by the stored publishingId rather than by team.
            EventBus.getDefault().post(new ChampionshipListEvent.Response(api.getChampionships(prefs.publishingId().get())));
        } catch (Throwable e) {
            Timber.e(e, "Failed to get championship list");
            EventBus.getDefault().post(new ChampionshipListEvent.Response(e, request));
        }
    }

    public void onEventBackgroundThread(StatTypeEvent.Request request) {
        try {
            EventBus.getDefault().post(new StatTypeEvent.Response(api.getStatsTypes(request.getChampionshipId())));
        } catch (Throwable e) {
            Timber.e(e, "Failed to get stats type list");
            EventBus.getDefault().post(new StatTypeEvent.Response(e, request));
        }
    }

    public void onEventBackgroundThread(TeamsOnChampionshipEvent.Request request) {
        try {
            EventBus.getDefault().post(new TeamsOnChampionshipEvent.Response(api.getTeamsOnChampionship(request.getChampionshipId())));
        } catch (Throwable e) {
            // Here the error Response is posted before logging, and the log message is built by
            // concatenation instead of a format string.
            EventBus.getDefault().post(new TeamsOnChampionshipEvent.Response(e, request));
            Timber.e(e, "Failed to get teams on championship. Championship Id: " + request.getChampionshipId());
        }
    }

    public void onEventBackgroundThread(LeaderboardEvent.Request request) {
        try {
            EventBus.getDefault().post(new LeaderboardEvent.Response(api.getLeaderboards(request.getChampionshipId(), request.getPhaseId())));
        } catch (Throwable e) {
            // Timber fills %d with the championship id, as do the %d messages in the match
            // handlers below.
            Timber.e(e, "Failed to get leaderboards for championship %d", request.getChampionshipId());
            EventBus.getDefault().post(new LeaderboardEvent.Response(e, request));
        }
    }

    public void onEventBackgroundThread(LiveScoreEvent.Request request) {
        try {
            // Both the match id and the page come from the request, so live scores are fetched
            // page by page per match.
            EventBus.getDefault().post(new LiveScoreEvent.Response(api.getLiveScore(request.getMatchId(), request.getPage())));
        } catch (Throwable e) {
            Timber.e(e, "Failed to get live scores from match %d", request.getMatchId());
            EventBus.getDefault().post(new LiveScoreEvent.Response(e, request));
        }
    }

    public void onEventBackgroundThread(MatchEvent.Request request) {
        try {
            EventBus.getDefault().post(new MatchEvent.Response(api.getMatch(request.getId())));
        } catch (Throwable e) {
            Timber.e(e, "Failed to retrieve data from match %d", request.getId());
            EventBus.getDefault().post(new MatchEvent.Response(e, request));
        }
    }

    public void onEventBackgroundThread(MatchVideosListEvent.Request request) {
        try {
            EventBus.getDefault().post(new MatchVideosListEvent.Response(api.getMatchVideos(request.getMatchId(), request.getPage())));
        } catch (Throwable e) {
            Timber.e(e, "Failed to retrieve video list from match %d in page %d.", request.getMatchId(), request.getPage());
            EventBus.getDefault().post(new MatchVideosListEvent.Response(e, request));
        }
    }

    public void onEventBackgroundThread(MatchStatsEvent.Request request) {
        try {
            EventBus.getDefault().post(new MatchStatsEvent.Response(api.getMatchStats(request.getMatchId())));
        } catch (Throwable e) {
            Timber.e(e, "Failed to get stats for match %d", request.getMatchId());
            EventBus.getDefault().post(new MatchStatsEvent.Response(e, request));
        }
    }

    public void onEventBackgroundThread(MatchStatsByPlayerEvent.Request request) {
        try {
            EventBus.getDefault().post(new MatchStatsByPlayerEvent.Response(api.getMatchStatsByPlayer(request.getMatchId())));
        } catch (Throwable e) {
            Timber.e(e, "Failed to get stats by player for match %d", request.getMatchId());
            EventBus.getDefault().post(new MatchStatsByPlayerEvent.Response(e, request));
        }
    }

    public void onEventBackgroundThread(BannerAdRequest.Request request) {
        // Makes no network call and has no try block: every request is answered at once with a
        // Response built from an empty string.
        EventBus.getDefault().post(new BannerAdRequest.Response(""));
    }

    public void onEventBackgroundThread(AvcEvent.Request request) {
        try {
            // Passes the app context plus the resource ids R.integer.avc_platform and
            // R.integer.avc_application themselves to Avc.checkVersion.
            EventBus.getDefault().post(new AvcEvent.Response(Avc.checkVersion(app, R.integer.avc_platform, R.integer.avc_application)));
        } catch (Throwable e) {
            Timber.e(e, "Failed to get AVC data");
            EventBus.getDefault().post(new AvcEvent.Response(e, request));
        }
    }

    // region CHAMPIONSHIP

    public void onEventBackgroundThread(ChampionshipRankingEvent.Request request) {
        try {
            // Championship and team ids both come from the request here, not from prefs.
            EventBus.getDefault().post(new ChampionshipRankingEvent.Response(api.getStatsByTeam(
                    request.getChampionshipId(),
                    request.getTeamId())));
        } catch (Throwable e) {
            // Failures in this handler and in the three push handlers are posted without being
            // logged.
            EventBus.getDefault().post(new ChampionshipRankingEvent.Response(e, request));
        }
    }

    // endregion

    // region PUSH

    public void onEventBackgroundThread(PushTopicsEvent.Request request) {
        try {
            EventBus.getDefault().post(new PushTopicsEvent.Response(
                    api.pushTopics(request.getTeamId(), prefs.appId().get()).getResults()));
        } catch (Throwable e) {
            EventBus.getDefault().post(new PushTopicsEvent.Response(e, request));
        }
    }

    public void onEventBackgroundThread(PushRegisterEvent.Request request) {
        try {
            // Unlike pushTopics, this call receives the app id converted to a String.
            PushRegisterResponse response = api.pushRegisterDevice(request.getDeviceToken(), String.valueOf(prefs.appId().get()));
            EventBus.getDefault().post(new PushRegisterEvent.Response(response));
        } catch (Throwable e) {
            EventBus.getDefault().post(new PushRegisterEvent.Response(e, request));
        }
    }

    public void onEventBackgroundThread(PushTopicSubscriptionEvent.Request request) {
        try {
            // Body, team and endpoint ARN come from the request and the app id from prefs. The
            // reply is a map from string keys to subscription results, posted unchanged.
            HashMap<String, PushTopicSubscriptionResponse> response = api.pushTopicSubscription(request.getBody(), request.getTeamId(), request.getEndpointArn(), prefs.appId().get());
            EventBus.getDefault().post(new PushTopicSubscriptionEvent.Response(response));
        } catch (Throwable e) {
            EventBus.getDefault().post(new PushTopicSubscriptionEvent.Response(e, request));
        }
    }

    // endregion

    // endregion
}
