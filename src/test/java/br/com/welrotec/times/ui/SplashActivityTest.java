/*
 * Robolectric tests of the splash screen opened from the launcher. Each test sets the installed
 * versionCode through the shadow package manager, launches through MainScreen, and checks which
 * activity the splash starts next and what it stored in TimesPref_. Version 12 leads to
 * MainActivity_, 9 to UpdateActivity_, and 11 to an alert dialog whose negative button carries on
 * to MainActivity_. The two error tests make one request fail, wait for ErrorDialogFragment_ to
 * have a view, undo the cause and press tryAgain. The controller field keeps the launched activity
 * so the @After method can tear it down.
 */
package br.com.welrotec.times.ui;

import android.app.Activity;
import android.content.DialogInterface;

import br.com.welrotec.times.R;
import br.com.welrotec.times.TestBackend;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.ui.activity.MainActivity_;
import br.com.welrotec.times.ui.activity.SplashActivity_;
import br.com.welrotec.times.ui.activity.UpdateActivity_;
import br.com.welrotec.times.ui.fragment.ErrorDialogFragment_;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import times.backend.BackendServer;

import static br.com.welrotec.times.ui.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Built on the Robolectric application, so the assertions read the preferences as they stand
     * after the splash has run.
     */
    private final TimesPref_ prefs = new TimesPref_(RuntimeEnvironment.getApplication());
    private ActivityController<? extends Activity> controller;

    /** The splash of a launcher tap, with this version installed (the backend stand-in: latest 12, minimum 10). */
    private Activity launch(int version) throws Exception {
        // The versionCode is written into the package info before the launch. Against the versions
        // in the comment above, 9 is below 10, 11 is below 12 but not below 10, and 12 is the
        // latest.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = version;
        controller = MainScreen.launch();
        return controller.get();
    }

    @After
    public void close() {
        // Runs after every test on the controller that launch stored.
        controller.pause().stop().destroy();
    }

    /**
     * Gives the class name of the component in the intent the splash started. Callers compare it
     * with getName() of the generated activity classes.
     */
    private static String started(Activity splash) throws Exception {
        return MainScreen.next(splash).getComponent().getClassName();
    }

    @Test
    public void startStoresTokenAndTeamThenOpensMain() throws Exception {
        Activity splash = launch(12);
        assertEquals(SplashActivity_.class, splash.getClass());
        assertEquals(MainActivity_.class.getName(), started(splash));
        assertTrue(prefs.token().get().length() > 0);
        // After a normal start, team and publishing ids are both 1.
        assertEquals(1L, (long) prefs.teamId().get());
        assertEquals(1L, (long) prefs.publishingId().get());
        // The splash ends itself once it has started the next screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void versionBelowMinimumOpensUpdate() throws Exception {
        Activity splash = launch(9);
        assertEquals(UpdateActivity_.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void olderVersionShowsDialogWhoseIgnoreGoesOn() throws Exception {
        Activity splash = launch(11);
        // The dialog appears only after the version check has answered, so the test polls for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity_.class.getName(), started(splash));
    }

    @Test
    public void failedTeamRequestShowsErrorWhoseTryAgainRetries() throws Exception {
        // The team list request gets HTTP 500 with an empty JSON object.
        TestBackend.answer("GET", "/editoria/list/?", new BackendServer.Reply(500, new JsonObject()));
        Activity splash;
        // A one-element array, because the lambda below can only capture effectively final locals
        // but must hand out the fragment it finds.
        ErrorDialogFragment_[] dialog = new ErrorDialogFragment_[1];
        try {
            splash = launch(12);
            // The fragment is looked up by its class-name tag, and the test waits for its view
            // too, since the tryAgain button lives in that view.
            waitFor(() -> (dialog[0] = (ErrorDialogFragment_) ((SplashActivity_) splash).getSupportFragmentManager()
                    .findFragmentByTag(ErrorDialogFragment_.class.getName())) != null && dialog[0].getView() != null);
        } finally {
            // In finally, so the backend with the 500 answer is stopped even if the launch or the
            // wait fails. It is started again before the retry, which then must get a normal team
            // reply, as the team id 1 assertion checks.
            TestBackend.stop();
        }
        TestBackend.start();
        dialog[0].getView().findViewById(R.id.tryAgain).performClick();
        assertEquals(MainActivity_.class.getName(), started(splash));
        assertEquals(1L, (long) prefs.teamId().get());
    }

    @Test
    public void failedTokenShowsErrorWhoseTryAgainRetries() throws Exception {
        // Keeps the stored password so it can be put back before the retry.
        String password = prefs.password().get();
        // A wrong password makes the token request fail.
        prefs.password().put("wrong");
        Activity splash = launch(12);
        ErrorDialogFragment_[] dialog = new ErrorDialogFragment_[1];
        waitFor(() -> (dialog[0] = (ErrorDialogFragment_) ((SplashActivity_) splash).getSupportFragmentManager()
                .findFragmentByTag(ErrorDialogFragment_.class.getName())) != null && dialog[0].getView() != null);
        prefs.password().put(password);
        dialog[0].getView().findViewById(R.id.tryAgain).performClick();
        assertEquals(MainActivity_.class.getName(), started(splash));
    }
}
