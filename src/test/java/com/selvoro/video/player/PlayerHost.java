package com.selvoro.video.player;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import io.clappr.player.base.Options;
import io.clappr.player.plugin.Plugin;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Plays a video by id as PlayerVideo does: a Player configured with the id, in an activity's container. */
final class PlayerHost {

    /** The player, configured and in fullscreen, with its listeners set before it is added to the activity. */
    static Player play(String videoId, HashMap<String, Object> optionMap, Consumer<Player> listeners) {
        // Player is initialized with the application before any Player is built.
        Player.initialize(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout videoContainer = new FrameLayout(activity);
        videoContainer.setId(View.generateViewId());
        activity.setContentView(videoContainer);
        Player player = new Player();
        player.configure(new Options(videoId, "application/video-id", optionMap));
        player.setFullscreen(true);
        // The listeners go on before the fragment is added, so events fired while it is attached
        // are not missed.
        listeners.accept(player);
        // commitNow attaches the fragment synchronously, so the returned player already has its
        // activity and core.
        activity.getFragmentManager().beginTransaction().add(videoContainer.getId(), player).commitNow();
        return player;
    }

    /** Runs the main looper until the condition holds, giving the background fetches time to post their results. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The limit is 15 s of wall time. Each pass sleeps 5 ms so background threads can run,
        // then idles the main looper to deliver what they posted.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * This moves the main looper's clock forward and runs the tasks that fall due, without real
     * waiting; for example, idleFor(5000) covers 5 s of playback.
     */
    static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Plugin> T plugin(Player player, Class<T> type) {
        for (Plugin plugin : player.getCore().getPlugins()) {
            if (type.isInstance(plugin)) return type.cast(plugin);
        }
        // The message names the plugin class that was not found.
        throw new AssertionError(type.getName());
    }
}
