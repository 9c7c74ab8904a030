/*
 * One Robolectric test follows the Premiere banner on the home page. The banner's click records an
 * intent carrying a reveal start location, and that intent is replayed into PremiereActivity_. The
 * test waits for the content to show and the operator images to be requested. It then checks the
 * screen's two actions: the store page, and the app's own launcher once the package manager knows
 * it. Last, it points the operators' host at a missing path and checks that the screen still comes
 * up, without a crash and without operator images.
 */
package br.com.welrotec.times.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import br.com.welrotec.times.R;
import br.com.welrotec.times.ui.activity.MainActivity_;
import br.com.welrotec.times.ui.activity.PremiereActivity_;
import br.com.welrotec.times.ui.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import static br.com.welrotec.times.ui.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PremiereActivityTest {

    @Test
    public void theHomeBannerRevealsTheOperatorsAndOpensPremiereOrItsStorePage() throws Exception {
        ActivityController<MainActivity_> main = MainScreen.open();
        final MainActivity_ activity = main.get();
        waitFor(() -> MainScreen.page(activity, HomeFragment.class) != null);
        MainScreen.page(activity, HomeFragment.class).findViewById(R.id.banner_premiere).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent must carry the reveal start location as an int array.
        assertNotNull(intent.getIntArrayExtra("revealStartLocation"));
        main.pause().stop().destroy();

        ActivityController<PremiereActivity_> controller = Robolectric.buildActivity(PremiereActivity_.class, intent).setup();
        final PremiereActivity_ premiere = controller.get();
        // revealed, and nine of the stand-in's ten operators asked of Glide (it keeps the request in the view's tag)
        waitFor(() -> premiere.findViewById(R.id.content).getVisibility() == View.VISIBLE
                && premiere.findViewById(R.id.img9).getTag() != null);

        // The store button's started intent must carry the store URL from resources as its data.
        premiere.findViewById(R.id.button_go_to_premiere).performClick();
        assertEquals(Uri.parse(premiere.getString(R.string.premiere_store_url)), shadowOf(premiere).getNextStartedActivity().getData());

        String app = premiere.getString(R.string.premiere_package);
        // A launcher activity is registered for the app's package with a MAIN and LAUNCHER filter,
        // so the package manager can resolve a launch intent for it; the Premiere image must then
        // start that component.
        ComponentName launcher = new ComponentName(app, app + ".Main");
        ShadowPackageManager packages = shadowOf(premiere.getPackageManager());
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        premiere.findViewById(R.id.image_premiere).performClick();
        assertEquals(launcher, shadowOf(premiere).getNextStartedActivity().getComponent());
        controller.pause().stop().destroy();

        // an error page in place of the operators leaves the screen up, without them
        List<Throwable> crashes = new ArrayList<>();
        // The previous handler is kept and restored in finally, so later tests keep their own.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));  // as the device's, which ends the app
        String host = System.getProperty("times.premiere.host");
        // A missing path is appended to the host property, so the operators' request gets an error
        // page; the property is restored in finally.
        System.setProperty("times.premiere.host", host + "/missing");
        try {
            ActivityController<PremiereActivity_> failed = Robolectric.buildActivity(PremiereActivity_.class, intent).setup();
            // The wait ends on whichever comes first, a crash or the failure log line, so a crash
            // does not leave the test waiting.
            waitFor(() -> !crashes.isEmpty() || ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("Failed to retrieve cable operators")));
            assertTrue(crashes.toString(), crashes.isEmpty());
            // No tag on the first image means no image request was made for it.
            assertNull(failed.get().findViewById(R.id.img1).getTag());
            failed.pause().stop().destroy();
        } finally {
            System.setProperty("times.premiere.host", host);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
