package br.com.welrotec.times;

import android.content.Context;

import br.com.welrotec.times.data.api.ApiModule_;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import times.backend.BackendServer;

/** Starts the backend stand-in once for the test run, where the pom's times.api.host points the app. */
public final class TestBackend {

    private static BackendServer server;

    public static synchronized BackendServer start() throws Exception {
        // Started lazily and once; synchronized so callers on different threads share one server.
        if (server == null) {
            // The port comes from the same property the app's API host is set from, so both agree.
            int port = URI.create(System.getProperty("times.api.host")).getPort();
            server = BackendServer.start(port, new File("stubs/data/backend.json"));
        }
        return server;
    }

    /** Answers the app's calls to this path with this reply, as a failing backend would, until stop(). */
    public static void answer(String method, String pathRegex, BackendServer.Reply reply) throws Exception {
        // Starts the server if needed, so answer() also works before any start().
        start().route(method, pathRegex, true, request -> reply);
    }

    /** Stops the stand-in, as if the backend were out of reach; start() brings a new one up on the same port. */
    public static synchronized void stop() {
        server.stop();
        // Cleared so the next start() creates a new server instead of returning the stopped one.
        server = null;
    }

    /**
     * Replaces the ApiModule singleton left by an earlier test's application with one of this test's, on a new
     * default bus: the old one keeps the subscribers of earlier tests, and its main-thread poster may wait for a
     * message of an earlier test's looper.
     */
    public static void renewApiModule(Context app) throws Exception {
        // Both singletons are cleared before getInstance_, so the new module is built on the new
        // bus.
        Field instance = ApiModule_.class.getDeclaredField("instance_");
        instance.setAccessible(true);
        instance.set(null, null);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        ApiModule_.getInstance_(app);
    }

    /** Collects the events posted on a bus, for a test to wait on. */
    public static class Events {
        /**
         * onEvent may run on the poster's thread, hence a concurrent blocking queue.
         */
        private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

        public void onEvent(Object event) {
            events.add(event);
        }

        public <T> T next(Class<T> type) throws InterruptedException {
            // One 15 s deadline covers the whole wait, not each poll. Events of other types are
            // taken off the queue and lost.
            long end = System.currentTimeMillis() + 15000;
            // poll returns null once the deadline has passed, even for a wait of zero or less,
            // which ends the loop.
            for (Object e; (e = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
                if (type.isInstance(e)) {
                    return type.cast(e);
                }
            }
            throw new AssertionError("No " + type.getName() + " posted");
        }
    }
}
