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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import static br.com.welrotec.times.ui.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        assertNotNull(intent.getIntArrayExtra("revealStartLocation"));
        main.pause().stop().destroy();

        ActivityController<PremiereActivity_> controller = Robolectric.buildActivity(PremiereActivity_.class, intent).setup();
        final PremiereActivity_ premiere = controller.get();
        // revealed, and nine of the stand-in's ten operators asked of Glide (it keeps the request in the view's tag)
        waitFor(() -> premiere.findViewById(R.id.content).getVisibility() == View.VISIBLE
                && premiere.findViewById(R.id.img9).getTag() != null);

        premiere.findViewById(R.id.button_go_to_premiere).performClick();
        assertEquals(Uri.parse(premiere.getString(R.string.premiere_store_url)), shadowOf(premiere).getNextStartedActivity().getData());

        String app = premiere.getString(R.string.premiere_package);
        ComponentName launcher = new ComponentName(app, app + ".Main");
        ShadowPackageManager packages = shadowOf(premiere.getPackageManager());
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        premiere.findViewById(R.id.image_premiere).performClick();
        assertEquals(launcher, shadowOf(premiere).getNextStartedActivity().getComponent());
        controller.pause().stop().destroy();
    }
}
