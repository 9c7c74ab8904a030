/*
 * Runs the start-up path from end to end: MainScreen.launch builds the manifest's launcher
 * activity, MainScreen.next takes the Intent it starts, and MainActivity is built from that
 * Intent. Once the home page has news, videos and a match card adapter, the test prints the tab
 * titles and the texts of the current card and the first news and video rows. It then draws the
 * decor view into a bitmap and writes it as a PNG next to the resource APK named in the test
 * config. The single assertion only needs the pager to have at least one page, since each page
 * appends " | " to the titles.
 */
package br.com.welrotec.times.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.ui.activity.MainActivity_;
import br.com.welrotec.times.ui.fragment.HomeFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

/**
 * The app's start, as a launcher tap gives it: the splash, then the main screen with its tabs and first items, printed, and
 * saved as a picture (launch.png in the build directory). Run: mvn -q test -Dtest=LaunchRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchRun {

    @Test
    public void mainScreenShowsTabsAndItems() throws Exception {
        ActivityController<? extends Activity> splash = MainScreen.launch();
        // The splash checks the version, gets the token and the team, then starts the main screen
        Intent main = MainScreen.next(splash.get());
        System.out.println("Splash started: " + main.getComponent().getShortClassName());
        // The splash is destroyed before MainActivity is built from the Intent it started.
        splash.pause().stop().destroy();
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class, main).setup();
        final MainActivity_ activity = controller.get();
        // All three parts are checked in one condition, so the wait lasts until the slowest list
        // has loaded.
        MainScreen.waitFor(() -> {
            View home = MainScreen.page(activity, HomeFragment.class);
            return home != null && count(home, R.id.home_news) > 0 && count(home, R.id.home_videos) > 0
                    && ((ViewPager) home.findViewById(R.id.matches_viewpager)).getAdapter() != null;
        });
        View home = MainScreen.page(activity, HomeFragment.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) tabs.append(" | ").append(pager.getAdapter().getPageTitle(i));
        System.out.println("Tabs:" + tabs);
        ViewPager cards = home.findViewById(R.id.matches_viewpager);
        // Cards are tagged with their position, so the current item's tag finds the card being
        // shown.
        System.out.println("Match card shown: " + text(cards.findViewWithTag(cards.getCurrentItem())));
        System.out.println("First news: " + text(((RecyclerView) home.findViewById(R.id.home_news)).getChildAt(0)));
        System.out.println("First video: " + text(((RecyclerView) home.findViewById(R.id.home_videos)).getChildAt(0)));

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size. createBitmap throws if either size is zero,
        // and the NATIVE graphics mode gives the drawing real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        Properties config = new Properties();  // names the build directory's resources
        config.load(LaunchRun.class.getResourceAsStream("/com/android/tools/test_config.properties"));
        // The PNG goes in the directory that holds the android_resource_apk file named in the
        // properties.
        File png = new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
        controller.pause().stop().destroy();
        assertTrue(tabs.length() > 0);
    }

    /**
     * Returns 0 while no adapter is set, so the wait condition can call it before the lists load.
     */
    private static int count(View page, int recycler) {
        RecyclerView list = page.findViewById(recycler);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The texts shown in a view, joined. */
    static String text(View view) {
        // Hidden TextViews, whether GONE or INVISIBLE, add nothing. Visible ones add their text
        // and a trailing space.
        if (view instanceof TextView) return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " " : "";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) all.append(text(group.getChildAt(i)));
        }
        // Views that are neither TextViews nor groups give "". Runs of whitespace collapse and the
        // ends are trimmed, so children giving "A " and "B " join to "A B".
        return all.toString().trim().replaceAll("\\s+", " ");
    }
}
