/*
 * Robolectric tests of the player's controls and error paths. play sets the client id, the pay-TV
 * provider and DISABLE_ADS as the negation of ads. Its listeners record event names in order and
 * keep the ErrorInfo from an ERROR bundle, and the activity is kept for view lookups. playing()
 * polls until the core's active playback is an ExoPlayerPlayback in PLAYING state and returns it.
 * Most tests then drive a control plugin's view and read the playback's state, position or
 * selected media option, while the error tests wait for error and compare its code with ErrorCode
 * values.
 */
package com.selvoro.video.player;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.welrotec.times.TestBackend;

import com.selvoro.video.player.base.ErrorCode;
import com.selvoro.video.player.plugin.control.FullscreenButton;
import com.selvoro.video.player.plugin.control.PlayButton;
import com.selvoro.video.player.plugin.control.SeekbarPlugin;
import com.selvoro.video.player.plugin.control.SettingButtonPlugin;
import com.selvoro.video.player.plugin.control.TimeIndicatorPlugin;

import io.clappr.player.base.ErrorInfo;
import io.clappr.player.base.Event;
import io.clappr.player.base.InternalEvent;
import io.clappr.player.components.Container;
import io.clappr.player.components.MediaOptionType;
import io.clappr.player.components.Playback;
import io.clappr.player.playback.ExoPlayerPlayback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.selvoro.video.player.PlayerHost.idleFor;
import static com.selvoro.video.player.PlayerHost.plugin;
import static com.selvoro.video.player.PlayerHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The player library as PlayerVideo uses it: a Player configured with a video id, in an activity's container. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private final List<String> events = new ArrayList<>();
    /**
     * Null until an ERROR event fires. The error tests poll for it to be set.
     */
    private ErrorInfo error;
    private Activity activity;
    private Player player;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.start();
    }

    private void play(String videoId, boolean ads) {

        HashMap<String, Object> optionMap = new HashMap<>();
        optionMap.put(PlayerOption.GA_CLIENT_ID.getValue(), "client");
        optionMap.put(PlayerOption.PAY_TV_SERVICE_PROVIDER.getValue(), "");
        // Inverted, so ads=false turns ads off.
        optionMap.put(PlayerOption.DISABLE_ADS.getValue(), !ads);
        player = PlayerHost.play(videoId, optionMap, p -> {
            for (Event event : new Event[]{Event.READY, Event.PLAYING, Event.DID_PAUSE, Event.DID_SEEK, Event.DID_COMPLETE, Event.EXIT_FULLSCREEN, Event.ERROR}) {
                p.on(event.getValue(), bundle -> {
                    events.add(event.getValue());
                    // The ErrorInfo is stored in the bundle under the same key as the event's
                    // value.
                    if (event == Event.ERROR) error = bundle.getParcelable(Event.ERROR.getValue());
                });
            }
        });
        activity = player.getActivity();
    }

    private Playback playing() throws InterruptedException {
        waitFor(() -> playback() instanceof ExoPlayerPlayback && playback().getState() == Playback.State.PLAYING);
        return playback();
    }

    private Playback playback() {
        return player.getCore().getActivePlayback();
    }

    @Test
    public void playsAVideoById() throws Exception {
        play("4003004", true);
        waitFor(() -> events.contains(Event.READY.getValue()));  // the stream is fetched
        idleFor(30000);  // the ad (5 s), then the 12 s of the playlist
        // PLAYING must follow READY, and the run must end with DID_COMPLETE as the last recorded
        // event.
        assertTrue(events.indexOf(Event.PLAYING.getValue()) > events.indexOf(Event.READY.getValue()));
        assertEquals(Event.DID_COMPLETE.getValue(), events.get(events.size() - 1));
    }

    @Test
    public void pausesAndPlaysFromThePlayButton() throws Exception {
        play("4003004", false);
        Playback playback = playing();
        View button = plugin(player, PlayButton.class).getView();
        assertTrue(button.isActivated());  // shows the pause look while playing
        // Each click toggles the state. The activated look follows it: false when paused, true
        // when playing again.
        button.performClick();
        assertEquals(Playback.State.PAUSED, playback.getState());
        assertFalse(button.isActivated());
        button.performClick();
        assertEquals(Playback.State.PLAYING, playback.getState());
        assertTrue(button.isActivated());
        assertTrue(events.contains(Event.DID_PAUSE.getValue()));
    }

    @Test
    public void seeksWithTheSeekBar() throws Exception {
        play("4003004", false);
        Playback playback = playing();
        SeekBar seekBar = plugin(player, SeekbarPlugin.class).getSeekBar();
        seekBar.setProgress(50);
        // setProgress alone does not seek. Ending the touch applies it, so 50 lands at 6 s of the
        // 12 s video, within 0.1 s.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(6.0, playback.getPosition(), 0.1);
        assertTrue(events.contains(Event.DID_SEEK.getValue()));
    }

    @Test
    public void timeIndicatorShowsPositionAndDuration() throws Exception {
        play("4003004", false);
        playing();
        idleFor(2000);
        // 2 s into the 12 s video, shown as position / duration.
        assertEquals("00:02 / 00:12", plugin(player, TimeIndicatorPlugin.class).getView().getText().toString());
    }

    @Test
    public void fullscreenButtonAsksToExitFullscreen() {
        play("4003004", false);
        View button = plugin(player, FullscreenButton.class).getView();
        // No wait for playing here: the button already shows the leave-fullscreen look as soon as
        // the player is added.
        assertTrue(button.isActivated());  // shows the leave-fullscreen look
        button.performClick();
        assertTrue(events.contains(Event.EXIT_FULLSCREEN.getValue()));
    }

    @Test
    public void choosesAnAudioInTheSettingsModal() throws Exception {
        play("4003004", false);
        Playback playback = playing();
        plugin(player, SettingButtonPlugin.class).getView().performClick();
        // A short idle lets the settings modal appear.
        idleFor(100);
        // The label itself is not clickable, so the loop climbs its parents to the first view with
        // a click listener, the audio row.
        View audios = activity.findViewById(R.id.audio_label);
        while (!audios.hasOnClickListeners()) audios = (View) audios.getParent();
        audios.performClick();
        idleFor(1000);
        // The English audio option is found by its string among clickable text views anywhere in
        // the window.
        textView(activity.getWindow().getDecorView(), activity.getString(R.string.audio_en)).performClick();
        // Choosing it selects the audio option named "eng" on the playback.
        assertEquals("eng", playback.selectedMediaOption(MediaOptionType.AUDIO).getName());
    }

    /**
     * Depth-first search in child order. It returns the first TextView whose text equals the given
     * one and that has a click listener, or null if none matches.
     */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void unknownVideoEndsInVideoNotFoundReportedToYoubora() throws Exception {
        play("999", false);
        waitFor(() -> error != null);
        assertEquals(ErrorCode.INSTANCE.getVIDEO_NOT_FOUND(), error.getCode());
        // The same error code must reach Youbora as a fatalError log.
        assertTrue(ShadowLog.getLogsForTag("Youbora").stream().anyMatch(log -> log.msg.startsWith("[YOUBORA_ACCOUNT] fatalError code=" + error.getCode())));
    }

    @Test
    public void aSourceLoadedBeforeTheFirstVideosRepliesIsTheOneThatPlays() throws Exception {
        play("4003004", false);
        Container container = player.getCore().getActiveContainer();
        List<String> sources = new ArrayList<>();
        // Records the container's source each time it finishes loading one.
        container.on(InternalEvent.DID_LOAD_SOURCE.getValue(), bundle -> sources.add(container.getOptions().getSource()));
        // Loads the second video before the first one's replies have come back.
        container.load("4009002", "application/video-id");
        playing();
        long end = System.currentTimeMillis() + 500;  // time for the first video's late replies
        while (System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // Sleeping in real time lets background replies arrive, and idleFor(0) runs the tasks
            // they posted without moving the clock.
            idleFor(0);
        }
        // The first video's late replies must not load it. Only the second video's source plays.
        assertTrue(sources.toString(), sources.stream().noneMatch(source -> source.contains("4003004")));
        assertTrue(sources.toString(), playback().getSource().contains("4009002"));
    }

    @Test
    public void wrongHashEndsInAuthenticationError() throws Exception {
        play("4009001", false);
        waitFor(() -> error != null);
        // This video id ends in the AUTHENTICATION code.
        assertEquals(ErrorCode.INSTANCE.getAUTHENTICATION(), error.getCode());
    }
}
