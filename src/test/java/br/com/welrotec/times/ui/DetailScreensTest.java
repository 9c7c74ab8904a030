/*
 * Follows what opens from the main screen's news and video lists. Each test taps the first item on
 * the home page and on the matching tab, checks both Intents, and builds the detail activity from
 * the tab's Intent. The news detail is checked for the HTML it loads into its WebView, its
 * text-zoom toggle, its share chooser and the confirmation shown before an outside link. The video
 * detail is checked for its fields and then played until it finishes, with the logged hit
 * categories checked at the end. The last test stops the backend to bring up a tab's error view,
 * then restarts it and reloads through try-again.
 */
package br.com.welrotec.times.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import br.com.welrotec.times.R;
import br.com.welrotec.times.TestBackend;
import br.com.welrotec.times.ui.activity.MainActivity_;
import br.com.welrotec.times.ui.activity.NewsDetailActivity_;
import br.com.welrotec.times.ui.activity.PlayerVideo_;
import br.com.welrotec.times.ui.activity.VideoDetailActivity_;
import br.com.welrotec.times.ui.adapter.MainPagerAdapter;
import br.com.welrotec.times.ui.fragment.HomeFragment;
import br.com.welrotec.times.ui.fragment.NewsFragment;
import br.com.welrotec.times.ui.fragment.VideosFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selvoro.video.player.Player;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static br.com.welrotec.times.ui.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News and videos opened from the main screen's lists, and a tab's error screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    private ActivityController<MainActivity_> controller;
    private MainActivity_ activity;

    @Before
    public void open() throws Exception {
        controller = MainScreen.open();
        activity = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * Waits after scrollToPage because the page's fragment may not have a view right after the
     * scroll.
     */
    private View tab(int page, Class<? extends Fragment> type) throws Exception {
        activity.scrollToPage(page);
        waitFor(() -> MainScreen.page(activity, type) != null);
        return MainScreen.page(activity, type);
    }

    /** Taps a list's first item once it is there, and returns the activity it starts. */
    private Intent tapFirst(AbsListView list) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Passes no view and id 0, so only the position identifies the tapped item.
        list.performItemClick(null, 0, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent tapFirst(RecyclerView list) throws Exception {
        // Each poll measures the RecyclerView and lays it out at 320 by 300. View holders exist
        // only after a layout pass, and this forces one until position 0 is bound.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 300);
            return list.findViewHolderForAdapterPosition(0) != null;
        });
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void newsOpensFilledAndZoomsSharesAndAsksBeforeLinks() throws Exception {
        Intent fromHome = tapFirst((RecyclerView) tab(MainPagerAdapter.HOME, HomeFragment.class).findViewById(R.id.home_news));
        Intent fromList = tapFirst((AbsListView) tab(MainPagerAdapter.NEWS, NewsFragment.class).findViewById(R.id.newsList));
        // The home item's Intent must carry the news id 2004 as a long extra. The tab's Intent is
        // checked for its target class and then used to open the detail.
        assertEquals(2004L, fromHome.getLongExtra("id", 0));
        assertEquals(NewsDetailActivity_.class.getName(), fromList.getComponent().getClassName());

        // an app that takes text, to share with
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        ComponentName messenger = new ComponentName("com.example.messenger", "com.example.messenger.Send");
        // Adds the component to the shadow package manager and gives it an ACTION_SEND text/plain
        // filter. The share dialog below must then list exactly this one app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(messenger);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(messenger, filter);

        NewsDetailActivity_ news = start(NewsDetailActivity_.class, fromList);
        WebView web = (WebView) news.findViewById(R.id.newsContainer);
        // The page HTML is recorded only when loadDataWithBaseURL runs, which can come after the
        // fetch. Until then the recorded value is null.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        for (String part : new String[]{"body { font-family: sans-serif; }", "04/12/2025 - ", "<h1>Timão vence o Flamengo",
                "<h2>Com dois gols", "src=\"https://img.example.invalid/noticia-2004.jpg\"", "Yuri Alberto marcou duas vezes"}) {
            assertTrue(part, html.contains(part));
        }

        // The font-size item toggles the zoom: the first selection sets 140 and the second returns
        // it to 100.
        news.onOptionsItemSelected(new RoboMenuItem(R.id.font_size));
        assertEquals(140, web.getSettings().getTextZoom());
        news.onOptionsItemSelected(new RoboMenuItem(R.id.font_size));
        assertEquals(100, web.getSettings().getTextZoom());

        news.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        MaterialDialog share = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView apps = share.getListView();
        assertEquals(1, apps.getAdapter().getCount());
        // Clicking row 0 of the chooser's list must start the registered component. Its EXTRA_TEXT
        // must end with a newline followed by the article's link.
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        Intent sent = shadowOf(news).getNextStartedActivity();
        assertEquals(messenger, sent.getComponent());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://times.example.invalid/n/noticia-2004"));

        // a link of the body: asks, then opens it outside the app
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://times.example.invalid/tabela"));
        assertTrue(html.contains("href=\"https://times.example.invalid/tabela\""));
        // The confirmation is a support-library AlertDialog. Only the framework class's
        // BUTTON_POSITIVE constant is borrowed to find its button.
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the button click posted to the main looper before the started Intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://times.example.invalid/tabela", view.getDataString());
    }

    @Test
    public void videoOpensItsDetailAndPlaysToTheEnd() throws Exception {
        Intent fromHome = tapFirst((RecyclerView) tab(MainPagerAdapter.HOME, HomeFragment.class).findViewById(R.id.home_videos));
        Intent fromList = tapFirst((AbsListView) tab(MainPagerAdapter.VIDEOS, VideosFragment.class).findViewById(R.id.videosList));
        assertEquals(VideoDetailActivity_.class.getName(), fromHome.getComponent().getClassName());

        VideoDetailActivity_ detail = start(VideoDetailActivity_.class, fromList);
        assertEquals("Gols de Corinthians 3 x 1 Flamengo", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("Veja os gols da vitória do Timão.", ((TextView) detail.findViewById(R.id.description)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.date)).getText().length() > 0);
        assertTrue(detail.findViewById(R.id.image).getTag() != null);  // Glide's request for the image

        detail.findViewById(R.id.play).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayerVideo_.class.getName(), play.getComponent().getClassName());
        Player.initialize(RuntimeEnvironment.getApplication());  // as the splash does
        PlayerVideo_ player = start(PlayerVideo_.class, play);
        // Uses its own 30-second real-time cap instead of waitFor's 15 seconds. Each pass advances
        // the looper by 200 ms, so about 85 passes cover the 17 simulated seconds of ad and video.
        // The short sleeps give the stream fetch time off the main thread.
        long end = System.currentTimeMillis() + 30000;
        while (!player.isFinishing() && System.currentTimeMillis() < end) {  // the stream's fetch, the 5 s ad, 12 s of video
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(player.isFinishing());
        // Every category must appear as the text "&ec=<category>," somewhere among the entries
        // logged under the tag GAv4.
        String hits = ShadowLog.getLogsForTag("GAv4").toString();
        for (String category : new String[]{"play", "video-play", "video-fim"}) {
            assertTrue(category, hits.contains("&ec=" + category + ","));
        }
    }

    @Test
    public void aTabShowsTheErrorAndLoadsOnTryAgain() throws Exception {
        // With the backend stopped, the tab's request fails. The finally block restarts it even
        // when an assertion fails, so the rest of this test and later tests have a backend.
        TestBackend.stop();
        try {
            View videos = tab(MainPagerAdapter.VIDEOS, VideosFragment.class);
            waitFor(() -> videos.findViewById(R.id.tryAgain) != null);
            assertEquals(activity.getString(R.string.no_connection_error),
                    ((TextView) videos.findViewById(R.id.errorMessageTxt)).getText().toString());
        } finally {
            TestBackend.start();
        }
        // The page is looked up again after the restart. Clicking try-again must remove the error
        // view and fill the grid.
        View videos = MainScreen.page(activity, VideosFragment.class);
        videos.findViewById(R.id.tryAgain).performClick();
        AbsListView grid = (AbsListView) videos.findViewById(R.id.videosList);
        // The grid's adapter is wrapped for its extra views, so the ten videos are counted on the
        // wrapped adapter.
        waitFor(() -> grid.getAdapter() instanceof WrapperListAdapter && videos.findViewById(R.id.tryAgain) == null
                && ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getCount() == 10);
    }
}
