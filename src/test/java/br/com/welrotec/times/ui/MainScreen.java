package br.com.welrotec.times.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import br.com.welrotec.times.TestBackend;
import br.com.welrotec.times.TimesApplication;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.data.api.event.TokenEvent;
import br.com.welrotec.times.data.service.GCMService;
import br.com.welrotec.times.ui.activity.MainActivity_;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** Opens the main screen the way the splash leaves the app, and lets its requests come back. */
public final class MainScreen {

    /**
     * Signs in first, so MainActivity finds the token, team and publishing that the splash would
     * have stored.
     */
    public static ActivityController<MainActivity_> open() throws Exception {
        return open(MainActivity_.intent(signIn()).get());
    }

    /**
     * setup() takes the activity through create, start, resume and visible before returning.
     */
    public static ActivityController<MainActivity_> open(Intent intent) {
        return Robolectric.buildActivity(MainActivity_.class, intent).setup();
    }

    /** Stores what the splash stores before it starts MainActivity. */
    public static TimesApplication signIn() throws Exception {
        TimesApplication app = (TimesApplication) RuntimeEnvironment.getApplication();
        // Runs before renewApiModule, so the renewed module is built while the test backend is
        // running.
        TestBackend.start();
        TestBackend.renewApiModule(app);
        // What the splash stores before it starts MainActivity: the token of POST /token/, the team and publishing
        TestBackend.Events events = new TestBackend.Events();
        // Registered before the post, so the token response cannot arrive with nobody listening.
        EventBus.getDefault().register(events);
        EventBus.getDefault().post(new TokenEvent.Request());
        TimesPref_ prefs = new TimesPref_(app);
        prefs.token().put(events.next(TokenEvent.Response.class).getAuth().getToken());
        // Unregistered so later events of the same test do not queue up in this listener.
        EventBus.getDefault().unregister(events);
        prefs.teamId().put(1L);
        prefs.publishingId().put(1L);
        // As on a later run: the first run's push subscriptions would stay in the backend stand-in the tests share
        prefs.getSharedPreferences().edit().putBoolean(GCMService.NOTIFICATION_FIRST_VIEW, false).apply();
        return app;
    }

    /** Starts the app as a launcher tap does: the manifest's launcher activity, the splash. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        TimesApplication app = (TimesApplication) RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.renewApiModule(app);
        // The same first-view flag as signIn, but no token is stored, so the splash asks for one
        // itself.
        new TimesPref_(app).getSharedPreferences().edit().putBoolean(GCMService.NOTIFICATION_FIRST_VIEW, false).apply();
        // The manifest's launcher activity is read here, so the test follows the manifest rather
        // than naming the splash class.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** The next activity that this one starts, once it does. */
    public static Intent next(Activity activity) throws Exception {
        // A one-element array, because the lambda can only capture an effectively final local.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a second call gives the
        // activity started after it, or null.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Runs the main looper, and the clock, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fifteen seconds of wall-clock time, not of the clock advanced below.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                StringBuilder errors = new StringBuilder("Timed out");
                // On timeout, whatever the app logged with a throwable goes into the failure
                // message, since the cause is usually there.
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    if (item.throwable != null) errors.append("\n").append(item.msg).append(": ").append(item.throwable);
                }
                throw new AssertionError(errors);
            }
            // Real sleep lets background threads such as network calls make progress.
            Thread.sleep(20);
            // Advances the clock so that delayed main-thread messages come due; idle() then runs
            // them.
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Destroys the view of the activity's fragment of this type and makes it again, the fragment kept, as a pager or a back stack may. */
    public static View recreateView(FragmentActivity activity, Class<? extends Fragment> type) throws Exception {
        // Throws NoSuchElementException when no fragment of the type has a view yet.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.getView() != null).findFirst().get();
        // commitNow runs each transaction at once. Detach destroys the view and attach creates a
        // new one on the same fragment instance.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // The new view may not exist right after attach, so the test waits for it.
        waitFor(() -> fragment.getView() != null);
        return fragment.getView();
    }

    /** The view of the main screen's page showing a fragment of this type, once it is there. */
    public static View page(MainActivity_ activity, Class<? extends Fragment> type) {
        // Null until the pager has made the page's fragment and its view, so callers wait on this.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        return null;
    }
}
