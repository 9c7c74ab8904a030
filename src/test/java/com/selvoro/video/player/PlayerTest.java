package com.selvoro.video.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import io.clappr.player.base.Options;
import io.clappr.player.components.MediaOptionType;
import io.clappr.player.components.Playback;
import io.clappr.player.playback.ExoPlayerPlayback;
import io.clappr.player.plugin.Plugin;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player library as PlayerVideo uses it: a Player configured with a video id, in an activity's container. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private final List<String> events = new ArrayList<>();
    private ErrorInfo error;
    private Activity activity;
    private Player player;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.start();
    }

    private void play(String videoId, boolean ads) {
        Player.initialize(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout videoContainer = new FrameLayout(activity);
        videoContainer.setId(View.generateViewId());
        activity.setContentView(videoContainer);

        HashMap<String, Object> optionMap = new HashMap<>();
        optionMap.put(PlayerOption.GA_CLIENT_ID.getValue(), "client");
        optionMap.put(PlayerOption.PAY_TV_SERVICE_PROVIDER.getValue(), "");
        optionMap.put(PlayerOption.DISABLE_ADS.getValue(), !ads);
        player = new Player();
        player.configure(new Options(videoId, "application/video-id", optionMap));
        player.setFullscreen(true);
        for (Event event : new Event[]{Event.READY, Event.PLAYING, Event.DID_PAUSE, Event.DID_SEEK, Event.DID_COMPLETE, Event.EXIT_FULLSCREEN, Event.ERROR}) {
            player.on(event.getValue(), bundle -> {
                events.add(event.getValue());
                if (event == Event.ERROR) error = bundle.getParcelable(Event.ERROR.getValue());
            });
        }
        activity.getFragmentManager().beginTransaction().add(videoContainer.getId(), player).commitNow();
    }

    /** Runs the main looper until the condition holds, giving the background fetches time to post their results. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(getMainLooper()).idle();
        }
    }

    private Playback playing() throws InterruptedException {
        waitFor(() -> playback() instanceof ExoPlayerPlayback && playback().getState() == Playback.State.PLAYING);
        return playback();
    }

    private Playback playback() {
        return player.getCore().getActivePlayback();
    }

    private <T extends Plugin> T plugin(Class<T> type) {
        for (Plugin plugin : player.getCore().getPlugins()) {
            if (type.isInstance(plugin)) return type.cast(plugin);
        }
        throw new AssertionError(type.getName());
    }

    private static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playsAVideoById() throws Exception {
        play("4003004", true);
        waitFor(() -> events.contains(Event.READY.getValue()));  // the stream is fetched
        idleFor(30000);  // the ad (5 s), then the 12 s of the playlist
        assertTrue(events.indexOf(Event.PLAYING.getValue()) > events.indexOf(Event.READY.getValue()));
        assertEquals(Event.DID_COMPLETE.getValue(), events.get(events.size() - 1));
    }

    @Test
    public void pausesAndPlaysFromThePlayButton() throws Exception {
        play("4003004", false);
        Playback playback = playing();
        View button = plugin(PlayButton.class).getView();
        button.performClick();
        assertEquals(Playback.State.PAUSED, playback.getState());
        button.performClick();
        assertEquals(Playback.State.PLAYING, playback.getState());
        assertTrue(events.contains(Event.DID_PAUSE.getValue()));
    }

    @Test
    public void seeksWithTheSeekBar() throws Exception {
        play("4003004", false);
        Playback playback = playing();
        SeekBar seekBar = plugin(SeekbarPlugin.class).getSeekBar();
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(6.0, playback.getPosition(), 0.1);
        assertTrue(events.contains(Event.DID_SEEK.getValue()));
    }

    @Test
    public void timeIndicatorShowsPositionAndDuration() throws Exception {
        play("4003004", false);
        playing();
        idleFor(2000);
        assertEquals("00:02 / 00:12", plugin(TimeIndicatorPlugin.class).getView().getText().toString());
    }

    @Test
    public void fullscreenButtonAsksToExitFullscreen() {
        play("4003004", false);
        plugin(FullscreenButton.class).getView().performClick();
        assertTrue(events.contains(Event.EXIT_FULLSCREEN.getValue()));
    }

    @Test
    public void choosesAnAudioInTheSettingsModal() throws Exception {
        play("4003004", false);
        Playback playback = playing();
        plugin(SettingButtonPlugin.class).getView().performClick();
        idleFor(100);
        View audios = activity.findViewById(R.id.audio_label);
        while (!audios.hasOnClickListeners()) audios = (View) audios.getParent();
        audios.performClick();
        idleFor(1000);
        textView(activity.getWindow().getDecorView(), activity.getString(R.string.audio_en)).performClick();
        assertEquals("eng", playback.selectedMediaOption(MediaOptionType.AUDIO).getName());
    }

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
    public void unknownVideoEndsInVideoNotFound() throws Exception {
        play("999", false);
        waitFor(() -> error != null);
        assertEquals(ErrorCode.INSTANCE.getVIDEO_NOT_FOUND(), error.getCode());
    }

    @Test
    public void wrongHashEndsInAuthenticationError() throws Exception {
        play("4009001", false);
        waitFor(() -> error != null);
        assertEquals(ErrorCode.INSTANCE.getAUTHENTICATION(), error.getCode());
    }
}
