/*
 * Tests the main screen's five tabs under Robolectric against the shared TestBackend, with a fresh
 * signed-in MainActivity built before each test and destroyed after it. Tests switch tabs with
 * scrollToPage, wait for the fragment's view, and then poll adapters until the backend's pages
 * arrive. Scrolling a list to its end must fetch the next page. Beyond the lists, the tests check
 * the home page's match cards and their links to other tabs, the count of new news against the
 * stored lastNews time, the championship list's refresh, and a banner that is closed separately on
 * each page.
 */
package br.com.welrotec.times.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import br.com.welrotec.times.R;
import br.com.welrotec.times.TestBackend;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.data.api.type.News;
import br.com.welrotec.times.ui.activity.ChampionshipActivity_;
import br.com.welrotec.times.ui.activity.MainActivity_;
import br.com.welrotec.times.ui.adapter.MainPagerAdapter;
import br.com.welrotec.times.ui.fragment.ChampionshipListFragment;
import br.com.welrotec.times.ui.fragment.HomeFragment;
import br.com.welrotec.times.ui.fragment.NewsFragment;
import br.com.welrotec.times.ui.fragment.ScheduleFragment;
import br.com.welrotec.times.ui.fragment.VideosFragment;

import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import times.backend.BackendServer;

import static br.com.welrotec.times.ui.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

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
     * Waits after scrollToPage because the page's fragment may have no view yet right after the
     * scroll.
     */
    private View tab(int page, final Class<? extends Fragment> type) throws Exception {
        activity.scrollToPage(page);
        waitFor(() -> MainScreen.page(activity, type) != null);
        return MainScreen.page(activity, type);
    }

    /** The list's items, its loading footer aside, number this many. */
    private static Callable<Boolean> counts(final AbsListView list, final int count) {
        // Returns false until the list has wrapped its adapter. Only the wrapped adapter is
        // counted, so the loading footer never adds to the count.
        return () -> list.getAdapter() instanceof WrapperListAdapter
                && ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == count;
    }

    /** Scrolls a list to its end, as a finger would, so that it asks for the next page. */
    private static void scrollToEnd(AbsListView list) {
        // Selecting the last position is not enough on its own. The measure and layout at 320 by
        // 400 let the list report its last rows as shown, which is what asks for the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
    }

    @Test
    public void startsOnHomeWithTheFiveTabs() throws Exception {
        // Five pages, starting on HOME, with page 4 titled with the championships string.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(MainPagerAdapter.HOME, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.championships), pager.getAdapter().getPageTitle(4));
        waitFor(() -> MainScreen.page(activity, HomeFragment.class) != null);
    }

    @Test
    public void homeShowsMatchCardsNewsAndVideosWithMoreItems() throws Exception {
        View home = tab(MainPagerAdapter.HOME, HomeFragment.class);
        final ViewPager cards = (ViewPager) home.findViewById(R.id.matches_viewpager);
        final RecyclerView news = (RecyclerView) home.findViewById(R.id.home_news);
        final RecyclerView videos = (RecyclerView) home.findViewById(R.id.home_videos);
        waitFor(() -> cards.getAdapter() != null && news.getAdapter() != null && videos.getAdapter() != null);
        // the last match, the next one, and the calendar card, opening on the next match
        assertEquals(3, cards.getAdapter().getCount());
        // The cards open at index 1, the next match, between the last match and the calendar card.
        assertEquals(1, cards.getCurrentItem());
        assertEquals(6, news.getAdapter().getItemCount());
        assertEquals(6, videos.getAdapter().getItemCount());

        // Page 2 is the calendar card, and clicking it must switch the main pager to the CALENDAR
        // tab.
        cards.setCurrentItem(2);
        waitFor(() -> cards.findViewById(R.id.calendar_card_root) != null);
        cards.findViewById(R.id.calendar_card_root).performClick();
        assertEquals(MainPagerAdapter.CALENDAR, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());

        // With six items the last index is 5. Its click must switch the main pager to the list's
        // own tab.
        clickLast(news);
        assertEquals(MainPagerAdapter.NEWS, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        clickLast(videos);
        assertEquals(MainPagerAdapter.VIDEOS, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    private void clickLast(final RecyclerView list) throws Exception {
        // Read before scrolling, so the same position is both the scroll target and the holder
        // that is waited for.
        final int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        // Each poll lays the list out again, because a holder for the scrolled-to position exists
        // only after a layout pass.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 300);
            return list.findViewHolderForAdapterPosition(last) != null;
        });
        list.findViewHolderForAdapterPosition(last).itemView.performClick();
    }

    @Test
    public void scheduleShowsLastOrNextMatchesAndPagesOnScroll() throws Exception {
        View schedule = tab(MainPagerAdapter.CALENDAR, ScheduleFragment.class);
        final AbsListView list = (AbsListView) schedule.findViewById(R.id.matchList);
        Spinner selector = (Spinner) schedule.findViewById(R.id.matchesSelector);
        // The selector offers two choices: position 0 for the last matches and position 1 for the
        // next ones.
        assertEquals(2, selector.getAdapter().getCount());
        // a page of 10 matches, the latest first, then the 11th
        waitFor(counts(list, 10));
        // The list opens on past matches, so its first item must be finished.
        assertTrue(((Match) list.getAdapter().getItem(0)).isFinished());
        scrollToEnd(list);
        waitFor(counts(list, 11));

        // Choosing position 1 must swap in upcoming matches, with an unfinished match first.
        selector.setSelection(1);
        waitFor(() -> list.getAdapter().getCount() > 1 && !((Match) list.getAdapter().getItem(0)).isFinished());

        // the last matches chosen, then the next ones again before the last ones come
        AdapterView.OnItemSelectedListener choices = selector.getOnItemSelectedListener();
        // No looper pass runs between the two calls, so the second choice is made before the first
        // choice's page has arrived. The list must still end on the next matches.
        choices.onItemSelected(selector, null, 0, 0);
        choices.onItemSelected(selector, null, 1, 1);
        waitFor(() -> list.getAdapter().getCount() > 1 && !((Match) list.getAdapter().getItem(0)).isFinished());
    }

    @Test
    public void videosShowAGridAndPageOnScroll() throws Exception {
        View videos = tab(MainPagerAdapter.VIDEOS, VideosFragment.class);
        AbsListView grid = (AbsListView) videos.findViewById(R.id.videosList);
        // The first page shows 10 videos, and scrolling to the end must bring the total to 13.
        waitFor(counts(grid, 10));
        scrollToEnd(grid);
        waitFor(counts(grid, 13));
    }

    @Test
    public void newsShowTheListTheCountOfNewOnesAndPageOnScroll() throws Exception {
        // The preference is written after close and before open, so the new activity reads
        // lastNews as 0 from its start.
        close();
        new TimesPref_(activity).lastNews().put(0L);
        controller = MainScreen.open();
        activity = controller.get();
        View page = tab(MainPagerAdapter.NEWS, NewsFragment.class);
        AbsListView list = (AbsListView) page.findViewById(R.id.newsList);
        waitFor(counts(list, 10));
        TextView newItems = (TextView) page.findViewById(R.id.newItems);
        assertEquals(View.GONE, newItems.getVisibility());
        scrollToEnd(list);
        // Scrolling to the end adds the second page, bringing 10 items to 12.
        waitFor(counts(list, 12));

        // the app seen again once two more news are out
        long third = ((News) list.getAdapter().getItem(2)).getDate().getTime();
        close();
        new TimesPref_(activity).lastNews().put(third);
        controller = MainScreen.open();
        activity = controller.get();
        page = tab(MainPagerAdapter.NEWS, NewsFragment.class);
        waitFor(counts((AbsListView) page.findViewById(R.id.newsList), 10));
        newItems = (TextView) page.findViewById(R.id.newItems);
        // shown until the list scrolls (its fade-out has run by now)
        assertEquals(activity.getResources().getQuantityString(R.plurals.news, 2, 2), newItems.getText().toString());

        // the page's view made again shows the news again
        AbsListView again = (AbsListView) MainScreen.recreateView(activity, NewsFragment.class).findViewById(R.id.newsList);
        // Uses at least 10 rather than exactly 10, since the recreated list may hold more than the
        // first page.
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() >= 10);

        // no news yet
        close();
        // Overrides the news list endpoint with an empty page for the next open. The finally block
        // stops the backend whether or not the wait passes, and the next signIn starts it again.
        TestBackend.answer("GET", "/editoria/noticia/list/?", new BackendServer.Reply(200,
                JsonParser.parseString("{\"count\": 0, \"next\": null, \"previous\": null, \"results\": []}")));
        try {
            controller = MainScreen.open();
            activity = controller.get();
            View empty = tab(MainPagerAdapter.NEWS, NewsFragment.class);
            // The progress view turning GONE means loading ended with an empty result.
            waitFor(() -> empty.findViewById(R.id.progress).getVisibility() == View.GONE);
        } finally {
            TestBackend.stop();
        }
    }

    @Test
    public void championshipsListRefreshesAndOpenTheLeaderboard() throws Exception {
        View page = tab(MainPagerAdapter.CHAMPIONSHIP, ChampionshipListFragment.class);
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.championship_list);
        // Two championships are expected. The first adapter is kept so the refresh can be seen to
        // replace it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        final RecyclerView.Adapter first = list.getAdapter();

        ((ChampionshipListFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChampionshipListFragment).findFirst().get()).onRefresh();
        // onRefresh empties the current adapter at once. A new adapter with two items then takes
        // its place, and the refresh indicator must be off by then.
        assertEquals(0, first.getItemCount());
        waitFor(() -> list.getAdapter() != first && list.getAdapter().getItemCount() == 2);
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) page.findViewById(R.id.refresh)).isRefreshing());

        // Lays the list out until it has a child to click. Row 0 must start ChampionshipActivity.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 300);
            return list.getChildCount() > 0;
        });
        list.getChildAt(0).performClick();
        assertEquals(ChampionshipActivity_.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // After the view is detached and attached again, the new list must be filled with the two
        // championships again.
        final RecyclerView again = (RecyclerView) MainScreen.recreateView(activity, ChampionshipListFragment.class).findViewById(R.id.championship_list);
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 2);
    }

    @Test
    public void bannerShowsOncePerPageAndCloses() throws Exception {
        final View banner = activity.findViewById(R.id.banner);
        // The banner shows on the home page at start, and its close image hides it.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.closeBannerImage).performClick();
        waitFor(() -> banner.getVisibility() == View.GONE);

        // The calendar page shows its own banner, so closing on one page does not hide it on the
        // others.
        activity.scrollToPage(MainPagerAdapter.CALENDAR);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.closeBannerImage).performClick();
        waitFor(() -> banner.getVisibility() == View.GONE);

        // closed on the home page: not shown there again
        activity.scrollToPage(MainPagerAdapter.HOME);
        waitFor(() -> ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem() == 0);
        // Checked only once the pager is back on page 0. The banner closed on home must stay GONE
        // there.
        assertEquals(View.GONE, banner.getVisibility());
    }
}
