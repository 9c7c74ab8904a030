/*
 * Robolectric tests of what the player reports and shows during a video played with ads disabled:
 * Horizon watch calls, buffer and play time, DAX and watch-history calls, reload after a long
 * pause, the video info and seek-bar thumbnails. play waits until the active playback is an
 * ExoPlayerPlayback in PLAYING state and returns it. playback() reads the core's current playback
 * each time, since a reload or a new load replaces it. The BackendServer from TestBackend.start is
 * kept statically, so tests clear its recorded playerCalls before acting and poll them afterwards,
 * as they arrive from background work.
 */
package com.selvoro.video.player;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.welrotec.times.TestBackend;

import com.selvoro.video.player.plugin.container.PlayerLoadingPlugin;
import com.selvoro.video.player.plugin.control.SeekbarPlugin;
import com.selvoro.video.player.plugin.control.VideoInfoPlugin;

import io.clappr.player.base.Event;
import io.clappr.player.components.Playback;
import io.clappr.player.playback.ExoPlayerPlayback;
import io.clappr.player.plugin.UIPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import times.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.selvoro.video.player.PlayerHost.idleFor;
import static com.selvoro.video.player.PlayerHost.plugin;
import static com.selvoro.video.player.PlayerHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The reporting plugins (Horizon, session stats, DAX), the spinner, pause too long and the video info during a played video. */
@RunWith(RobolectricTestRunner.class)
public class PlayerReportingTest {

    /**
     * Set once for the class. Its recorded calls are shared by all tests, hence the clear() at the
     * start of each test.
     */
    private static BackendServer server;
    private Activity activity;
    private Player player;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestBackend.start();
    }

    private Playback play(String videoId) throws InterruptedException {
        HashMap<String, Object> optionMap = new HashMap<>();
        optionMap.put(PlayerOption.DISABLE_ADS.getValue(), true);
        // The origin extra is expected verbatim in every Horizon call.
        optionMap.put(PlayerOption.HORIZON_EXTRAS.getValue(), new HashMap<>(Map.of("origin", "Times app & home")));
        player = PlayerHost.play(videoId, optionMap, p -> { });
        // Kept for the view lookups in the thumbnail test.
        activity = player.getActivity();
        waitFor(() -> playback() instanceof ExoPlayerPlayback && playback().getState() == Playback.State.PLAYING);
        return playback();
    }

    private Playback playback() {
        // Not cached, so callers can tell when the core has replaced the playback.
        return player.getCore().getActivePlayback();
    }

    /** Waits for the Horizon calls (the stand-in records them as "GET path {query}") until one holds each text. */
    private static List<String> horizonCalls(String... texts) throws InterruptedException {
        List<String> calls = new ArrayList<>();
        waitFor(() -> {
            // Rebuilt on each poll, so the list is the latest snapshot without duplicates.
            calls.clear();
            for (String call : server.playerCalls()) if (call.contains("/webmedia/watch")) calls.add(call);
            // Each text must appear in some call, not all in the same call.
            return Arrays.stream(texts).allMatch(text -> calls.stream().anyMatch(call -> call.contains(text)));
        });
        return calls;
    }

    @Test
    public void reportsPlayPauseSeekStopAndProgressToHorizon() throws Exception {
        server.playerCalls().clear();
        Playback playback = play("4003004");
        idleFor(2000);
        playback.pause();
        // Pause at about 2 s, then seek to 6 s and play again.
        playback.seek(6);
        playback.play();
        idleFor(3000);  // the 5 s progress check: at about 9 s of 12, a new 5 %
        player.stop();
        // One call each for the first play, pause, seek, second play and stop, plus a progress
        // call with time_5.
        List<String> calls = horizonCalls("play_total=1,", "pause_total=1,", "seek_total=1,", "play_total=2,", "stop_total=1,", "time_5=");
        // The session id is taken from the first call. The loop requires every other call to carry
        // the same one.
        String session = calls.get(0).replaceAll(".*video_session_id=([^,]*),.*", "$1");
        for (String call : calls) {
            assertTrue(call, call.startsWith("GET /auth-session/activity/webmedia/watch {object=video:4003004, "));
            assertTrue(call, call.contains("video_session_id=" + session + ","));
            assertTrue(call, call.contains("origin=Times app & home"));
        }
        assertTrue(calls.stream().anyMatch(call -> call.contains("time_5=") && !call.contains("_total=")));  // the progress
    }

    @Test
    public void countsPlayAndBufferTimeShowsTheSpinnerAndReportsToDax() throws Exception {
        server.playerCalls().clear();
        Playback playback = play("4003004");
        PlayerLoadingPlugin spinner = plugin(player, PlayerLoadingPlugin.class);
        // Hidden while the stream plays normally.
        assertEquals(UIPlugin.Visibility.HIDDEN, spinner.getVisibility());
        idleFor(2000);
        playback.trigger(Event.STALLED.getValue());  // the stream stalls
        assertEquals(UIPlugin.Visibility.VISIBLE, spinner.getVisibility());
        assertEquals(View.VISIBLE, spinner.getView().getVisibility());
        // 1.5 s of stall before the pause, reported as btime=1500.
        idleFor(1500);
        playback.pause();
        assertEquals(UIPlugin.Visibility.HIDDEN, spinner.getVisibility());
        String pause = horizonCalls("pause_total=1,").stream().filter(call -> call.contains("pause_total=1,")).findFirst().get();
        assertTrue(pause, pause.contains(", btime=1500, "));
        // About 2000 ms of play before the stall, within 50 ms. The 1500 ms of stall is not
        // counted as watch time.
        assertEquals(2000, Integer.parseInt(pause.replaceAll(".*watch_time=(\\d+),.*", "$1")), 50);  // the stall stopped the play time
        // DAX gets a play at position 0 and a pause at whatever position the playback had.
        waitFor(() -> server.playerCalls().contains("GET /dax/play {video_id=4003004, position=0}")
                && server.playerCalls().stream().anyMatch(call -> call.startsWith("GET /dax/pause {video_id=4003004, position=")));
    }

    @Test
    public void postsTheWatchHistoryUntilFullyWatched() throws Exception {
        server.playerCalls().clear();
        play("4003004");
        idleFor(13000);  // the 10 s notice, then the end of the 12 s
        // Exactly two posts: one after the notice at 10 s, one at the end.
        waitFor(() -> server.playerCalls().stream().filter(call -> call.startsWith("POST /watch_history")).count() == 2);
        List<String> calls = server.playerCalls().stream().filter(call -> call.startsWith("POST /watch_history")).collect(Collectors.toList());
        // The first reports between 10000 and 10999 ms, not fully watched. The second reports all
        // 12000 ms as fully watched.
        assertTrue(calls.get(0), calls.get(0).matches(".*\\{ \"resource_id\": 4003004, \"milliseconds_watched\": 10\\d{3}, \"fully_watched\": false}"));
        assertTrue(calls.get(1), calls.get(1).endsWith("\"milliseconds_watched\": 12000, \"fully_watched\": true}"));
    }

    @Test
    public void reloadsAfterAPauseTooLongAtThePositionItHad() throws Exception {
        Playback playback = play("4003004");
        // Paused at 3 s, then left paused for 301 s, past 300 s.
        idleFor(3000);
        playback.pause();
        idleFor(301000);  // more than the 5 minutes
        playback.play();
        // A new playback instance replaces the old one, and it must start at the 3 s the old one
        // had.
        waitFor(() -> playback() != playback && playback().getState() == Playback.State.PLAYING);
        assertEquals(3.0, playback().getPosition(), 0.01);
    }

    @Test
    public void aShortPauseDoesNotReloadWhenPlayedAgainLater() throws Exception {
        Playback playback = play("4003004");
        // The pause lasts only 1 s. The long idle that follows is playing time, so stopping and
        // playing again must keep the same playback instance.
        playback.pause();
        idleFor(1000);
        playback.play();
        idleFor(301000);  // the video ends
        playback.stop();
        playback.play();
        assertSame(playback, playback());
    }

    @Test
    public void showsTheVideoInfoInFullscreenAndTheThumbnailsOnTheSeekBar() throws Exception {
        play("4003004");
        VideoInfoPlugin info = plugin(player, VideoInfoPlugin.class);
        // Shown because PlayerHost puts the player in fullscreen.
        assertEquals(UIPlugin.Visibility.VISIBLE, info.getVisibility());
        assertEquals("Gols de Corinthians 3 x 1 Flamengo", info.getTitleLabel().getText().toString());
        assertEquals(View.GONE, info.getLivePanel().getVisibility());

        SeekBar seekBar = plugin(player, SeekbarPlugin.class).getSeekBar();
        // The change listener is taken from the shadow to drive a drag by hand.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        // Progress 50 stands for 6 s of the 12 s video, shown as 00:06.
        drag.onProgressChanged(seekBar, 50, true);
        // The seek-time label's grandparent is the preview panel, shown during the drag.
        assertEquals(View.VISIBLE, ((View) activity.findViewById(R.id.seek_time).getParent().getParent()).getVisibility());
        assertEquals("00:06", ((TextView) activity.findViewById(R.id.seek_time)).getText().toString());
        ImageView thumb = activity.findViewById(R.id.thumb_image_view);
        waitFor(() -> {
            idleFor(10);  // Picasso batches its answers on a delay of its own looper
            return thumb.getDrawable() instanceof BitmapDrawable;
        });
        // The thumbnail tile is loaded as a bitmap 96 pixels high.
        assertEquals(96, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getHeight());
        int[] tile = new int[2], bar = new int[2];  // the tile above the bar, which stays, inside the screen
        thumb.getLocationInWindow(tile);
        seekBar.getLocationInWindow(bar);
        // The tile's bottom must be at or above the bar's top, and its left and right edges within
        // the decor view's width.
        assertTrue(seekBar.getHeight() > 0 && tile[1] + thumb.getHeight() <= bar[1]
                && tile[0] >= 0 && tile[0] + thumb.getWidth() <= activity.getWindow().getDecorView().getWidth());

        player.getCore().getOptions().setSource("4009002");  // the same core loads the next video in a new container
        player.getCore().getOptions().setMimeType("application/video-id");
        player.getCore().load();
        waitFor(() -> playback() instanceof ExoPlayerPlayback && playback().getState() == Playback.State.PLAYING);
        // The second video is live, so the title changes and the live panel with its label is
        // shown.
        assertEquals("Times ao vivo", info.getTitleLabel().getText().toString());
        assertEquals(View.VISIBLE, info.getLivePanel().getVisibility());
        assertEquals("AO VIVO", info.getLiveLabel().getText().toString());
    }
}
