/*
 * Robolectric tests of the ad and reporting plugins while PlayerHost plays video 4003004 with the
 * options built by appOptions. play records the names of the events it listens to, in firing
 * order, with listeners set before the player is added so early events are caught. The checks read
 * the active container's playback, MediaControl's state, and INFO messages that ShadowLog captured
 * under the IMA, GAv4 and Youbora tags. The test backend is started once for the class.
 */
package com.selvoro.video.player;

import android.util.Log;

import br.com.welrotec.times.TestBackend;

import com.npaw.youbora.lib6.YouboraLog;

import com.selvoro.video.player.base.PlayerUiEvent;
import com.selvoro.video.player.plugin.MediaControl;

import io.clappr.player.base.Event;
import io.clappr.player.components.Container;
import io.clappr.player.components.Playback;
import io.clappr.player.playback.ExoPlayerPlayback;
import io.clappr.player.plugin.Plugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.selvoro.video.player.PlayerHost.idleFor;
import static com.selvoro.video.player.PlayerHost.plugin;
import static com.selvoro.video.player.PlayerHost.waitFor;

/** The ads and reporting plugins during a video played as PlayerVideo plays it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPluginsTest {

    /**
     * Filled by the listeners in firing order. The ad-event assertion depends on that order.
     */
    private final List<String> events = new ArrayList<>();
    private Player player;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.start();
    }

    private void play(String videoId, HashMap<String, Object> optionMap) {
        player = PlayerHost.play(videoId, optionMap, p -> {
            // The ad events are listed as plain strings beside the Event values. Later filters
            // pick them out by "Ad" in the name.
            for (String event : new String[]{Event.READY.getValue(), Event.PLAYING.getValue(), Event.DID_COMPLETE.getValue(), Event.ERROR.getValue(), "didLoadAd", "willPlayAd", "playingAd", "didCompleteAd", "didCompleteAllAds"}) {
                p.on(event, bundle -> events.add(event));
            }
        });
    }

    /** The options PlayerVideo sets. */
    private static HashMap<String, Object> appOptions() {
        // AD_ACCOUNT 1234 and AD_UNIT "times/video" become iu=%2F1234%2Ftimes%2Fvideo in the ad
        // tag, and AD_CMS 5678 becomes cmsid=5678. GA_PRODUCT_UA is the tid the analytics test
        // filters on.
        HashMap<String, Object> optionMap = new HashMap<>();
        optionMap.put(PlayerOption.AD_UNIT.getValue(), "times/video");
        optionMap.put(PlayerOption.GA_PRODUCT_UA.getValue(), "UA-00000000-1");
        optionMap.put(PlayerOption.GA_CLIENT_ID.getValue(), "client");
        optionMap.put(PlayerOption.PAY_TV_SERVICE_PROVIDER.getValue(), "");
        optionMap.put(PlayerOption.AD_ACCOUNT.getValue(), "1234");
        optionMap.put(PlayerOption.AD_CMS.getValue(), "5678");
        return optionMap;
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Keeps only INFO entries, so entries of other levels for the same tag cannot shift
        // indexes such as get(0).
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.type == Log.INFO) messages.add(item.msg);
        return messages;
    }

    private Container container() {
        // Read afresh on each call, because the container's playback is swapped between the ad and
        // the content.
        return player.getCore().getActiveContainer();
    }

    private MediaControl mediaControl() {
        // The same search as PlayerHost.plugin, specialised to MediaControl.
        for (Plugin plugin : player.getCore().getPlugins()) if (plugin instanceof MediaControl) return (MediaControl) plugin;
        throw new AssertionError();
    }

    @Test
    public void playsThePreRollAdBeforeTheContent() throws Exception {
        play("4003004", appOptions());
        waitFor(() -> events.contains(Event.READY.getValue()));
        // A short idle after READY lets the ad playback take over the container.
        idleFor(100);
        // Compared by simple name rather than by class.
        assertEquals("DFPPlayback", container().getPlayback().getClass().getSimpleName());
        // The controls are disabled while the ad plays.
        assertEquals(Plugin.State.DISABLED, mediaControl().getState());
        assertTrue(logs("IMA").get(0).contains("?sz=1280x720&iu=%2F1234%2Ftimes%2Fvideo&cmsid=5678&vid=4003004&"));
        // 5 s of idle time covers the ad. After it the content playback plays and the controls are
        // enabled again.
        idleFor(5000);
        assertTrue(container().getPlayback() instanceof ExoPlayerPlayback);
        assertEquals(Playback.State.PLAYING, container().getPlayback().getState());
        assertEquals(Plugin.State.ENABLED, mediaControl().getState());
        // willPlayAd is expected before didLoadAd.
        assertEquals(Arrays.asList("willPlayAd", "didLoadAd", "playingAd", "didCompleteAd", "didCompleteAllAds"),
                events.stream().filter(e -> e.contains("Ad")).collect(Collectors.toList()));
    }

    @Test
    public void withAdsDisabledTheContentPlaysDirectly() throws Exception {
        HashMap<String, Object> optionMap = appOptions();
        // With DISABLE_ADS true, no ad tag is logged under IMA and the content playback is in
        // place after the same short idle.
        optionMap.put(PlayerOption.DISABLE_ADS.getValue(), true);
        play("4003004", optionMap);
        waitFor(() -> events.contains(Event.READY.getValue()));
        idleFor(100);
        assertTrue(container().getPlayback() instanceof ExoPlayerPlayback);
        assertEquals(Playback.State.PLAYING, container().getPlayback().getState());
        assertTrue(logs("IMA").isEmpty());
    }

    @Test
    public void sendsGoogleAnalyticsHitsWithTheVideosDimensions() throws Exception {
        play("4003004", appOptions());
        waitFor(() -> events.contains(Event.READY.getValue()));
        // 20 s of idle time covers the 5 s ad and the 12 s of content.
        idleFor(20000);
        // Only hits sent to the tracking id given as GA_PRODUCT_UA.
        List<String> hits = logs("GAv4").stream().filter(hit -> hit.contains("&tid=UA-00000000-1")).collect(Collectors.toList());
        // The regex pulls the lowercase value of the ea parameter out of each hit.
        assertEquals(Arrays.asList("start", "pause", "play", "end"), hits.stream().map(hit -> hit.replaceAll(".*&ea=([a-z]+).*", "$1")).collect(Collectors.toList()));
        for (String hit : hits) assertTrue(hit, hit.contains("&cd102=4003004, &cd103=Times, &cd104=Times TV, &cd105=Gols de Corinthians 3 x 1 Flamengo"));
        assertTrue(hits.get(0).contains("&cm100=1.0"));
        // The last hit carries cm101=12.0, the length of the 12 s video, and cm102=1.0.
        assertTrue(hits.get(3).contains("&cm101=12.0, &cm102=1.0"));
        // So the GAv4 log holds twice as many entries as the filtered list.
        assertEquals(2 * hits.size(), logs("GAv4").size());  // the same hits go to the player's own account
    }

    @Test
    public void stoppingDuringTheAdPutsTheContentBackInTheContainer() throws Exception {
        play("4003004", appOptions());
        // Stops while the ad is actually playing, not just loaded.
        waitFor(() -> events.contains("playingAd"));
        player.stop();
        assertTrue(container().getPlayback() instanceof ExoPlayerPlayback);
    }

    @Test
    public void reportsToYoubora() throws Exception {
        YouboraLog.setDebugLevel(YouboraLog.Level.VERBOSE);  // the options sent are logged too
        HashMap<String, Object> optionMap = appOptions();
        // A user token is passed. The last assertion checks it never appears in a Youbora log,
        // while the one before checks a username= field is sent.
        optionMap.put(PlayerOption.TOKEN.getValue(), "user-token-4321");
        play("4003004", optionMap);
        waitFor(() -> events.contains(Event.READY.getValue()));
        // 6 s of idle time passes the 5 s ad before the time-out is triggered.
        idleFor(6000);
        container().trigger(PlayerUiEvent.ADS_TIME_OUT.getValue());  // as DFPPlugin reports a time-out
        // The account prefix is stripped, so the expected lines hold just the Youbora calls and
        // their values.
        assertEquals(Arrays.asList("init", "adInit", "adStart tag=YouboraLib", "adStop", "start position=0 duration=12000 bitrate=2616000", "adFatalError code=null message=DFP time out metadata=null"),
                logs("Youbora").stream().map(log -> log.replace("[YOUBORA_ACCOUNT] ", "")).collect(Collectors.toList()));
        assertTrue(ShadowLog.getLogsForTag("Youbora").stream().anyMatch(log -> log.msg.contains("username=")));
        assertTrue(ShadowLog.getLogsForTag("Youbora").stream().noneMatch(log -> log.msg.contains("user-token-4321")));
    }
}
