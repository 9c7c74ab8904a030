/*
 * Robolectric tests of the match screen, each reaching it the way a user would: from the Schedule
 * tab, from the home cards, or from a round's list of matches. In each test the opening screen
 * records a started intent, which is replayed into a fresh MatchActivity_ after that screen is
 * destroyed. The fields hold the opening main screen, the match screen's controller and its
 * activity. openStarted sets the last two, and close tears down any match screen a test leaves.
 * Each check waits with waitFor until the backend's answers have reached the views, since they
 * arrive asynchronously through the EventBus.
 */
package br.com.welrotec.times.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import br.com.welrotec.times.R;
import br.com.welrotec.times.TestBackend;
import br.com.welrotec.times.data.api.event.ChampionshipListEvent;
import br.com.welrotec.times.data.api.event.MatchEvent;
import br.com.welrotec.times.data.api.type.Championship;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.ui.activity.MainActivity_;
import br.com.welrotec.times.ui.activity.MatchActivity_;
import br.com.welrotec.times.ui.activity.MatchesByRoundActivity_;
import br.com.welrotec.times.ui.adapter.MainPagerAdapter;
import br.com.welrotec.times.ui.fragment.AnotherTeamScoreFragment;
import br.com.welrotec.times.ui.fragment.ChampionshipStatsFragment;
import br.com.welrotec.times.ui.fragment.HomeFragment;
import br.com.welrotec.times.ui.fragment.LineUpFragment;
import br.com.welrotec.times.ui.fragment.LiveScoreFragment;
import br.com.welrotec.times.ui.fragment.MatchStatsFragment;
import br.com.welrotec.times.ui.fragment.MatchVideosFragment;
import br.com.welrotec.times.ui.fragment.ScheduleFragment;

import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import times.backend.BackendServer;

import static br.com.welrotec.times.ui.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchActivityTest {

    /**
     * Set only by tests that begin on the main screen; openStarted destroys it, so it must be
     * assigned before that call.
     */
    private ActivityController<MainActivity_> main;
    /**
     * Left null, or set back to null, when no match screen is left to destroy, so close skips it.
     */
    private ActivityController<MatchActivity_> controller;
    private MatchActivity_ activity;

    @After
    public void close() {
        // Pause, stop and destroy are run in lifecycle order; a screen already destroyed by the
        // test must not be destroyed twice.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens the match the main screen (or another screen) started, as the system would. */
    private void openStarted(android.app.Activity from) {
        // Pops the intent the given screen recorded; if nothing was started it is null and the
        // next line fails with a NullPointerException rather than an assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MatchActivity_.class.getName(), intent.getComponent().getClassName());
        // Needs main to be set, even when the intent came from another screen.
        main.pause().stop().destroy();
        // setup runs create, start and resume with the recorded intent, so the match screen reads
        // its extras as it would on a device.
        controller = Robolectric.buildActivity(MatchActivity_.class, intent).setup();
        activity = controller.get();
    }

    /** Taps the match at this position of the Schedule tab's list (0: last matches, 1: next ones). */
    private void openFromSchedule(final int selection, final int position) throws Exception {
        // The calendar page's fragment is created asynchronously, so it is awaited before its list
        // is looked up.
        main = MainScreen.open();
        main.get().scrollToPage(MainPagerAdapter.CALENDAR);
        waitFor(() -> MainScreen.page(main.get(), ScheduleFragment.class) != null);
        View page = MainScreen.page(main.get(), ScheduleFragment.class);
        final ListView list = (ListView) page.findViewById(R.id.matchList);
        // the last matches first, so their answer cannot come after the selected ones
        waitFor(() -> list.getAdapter() instanceof WrapperListAdapter
                && ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        ((Spinner) page.findViewById(R.id.matchesSelector)).setSelection(selection);
        // The count alone could still be met by the previous list, so the first row's finished
        // flag must match the selection. For openFromSchedule(1, 1) this waits until row 0 is an
        // unfinished match and more than one row exists.
        waitFor(() -> list.getAdapter() instanceof WrapperListAdapter
                && ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > position
                && (selection == 0) == ((Match) list.getAdapter().getItem(0)).isFinished());
        // getView builds a fresh row for the position without any layout pass, and clicking its
        // content starts the match screen.
        list.getAdapter().getView(position, null, list).findViewById(R.id.match_content).performClick();
        openStarted(main.get());
    }

    /**
     * Selecting the pager index makes the pager create that page, and the fragment's view is
     * returned once it exists; type must be the fragment class held at that index.
     */
    private View tab(int position, final Class<? extends Fragment> type) throws Exception {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        waitFor(() -> fragment(type) != null);
        return fragment(type).getView();
    }

    /**
     * Returns the first fragment of the type whose view has been created, else null; fragments
     * that are not yet inflated are skipped, so callers can poll this.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /**
     * Condition for waitFor. The list's adapter is a wrapper, so the wrapped adapter is counted,
     * which leaves out any header or footer rows. The test is for equality, so a list that loads
     * past the count never passes.
     */
    private static Callable<Boolean> counts(final AbsListView list, final int count) {
        return () -> list.getAdapter() instanceof WrapperListAdapter
                && ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == count;
    }

    /**
     * Looks the id up anywhere under the activity's content view.
     */
    private String text(int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    /**
     * Finds a page by the round number stored in its "myCurrentRound" argument, only once its view
     * exists; every fragment of that activity must have arguments.
     */
    private static View roundPage(MatchesByRoundActivity_ activity, int round) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("myCurrentRound") == round && f.getView() != null) return f.getView();
        }
        return null;
    }

    /**
     * Throws if the id is absent or its view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Forces a measure and layout pass at a fixed 480 by 2000 pixels. This makes lists create
     * their child rows and view holders, which getChildAt, findViewHolderForAdapterPosition and
     * end-of-list loading need.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    @Test
    public void finishedMatchOfMyTeamShowsNarrationVideosLineUpAndStats() throws Exception {
        // Schedule, last matches: 1003, 1002, then the derby 1001
        openFromSchedule(0, 2);
        // The four views are joined into one string, e.g. COR, 2, 1 and PAL give "COR 2 x 1 PAL".
        assertEquals("COR 2 x 1 PAL", text(R.id.homeName) + " " + text(R.id.homeScore) + " x " + text(R.id.awayScore)
                + " " + text(R.id.awayName));
        assertTrue(text(R.id.header1).endsWith("CAMPEONATO BRASILEIRO SÉRIE A - 35ª RODADA"));
        assertTrue(text(R.id.header2).endsWith("NEO QUÍMICA ARENA - SP"));
        // No penalties in this match, so their container stays hidden; the four pages are those
        // opened below at indices 0 to 3.
        assertEquals(View.GONE, activity.findViewById(R.id.penaltyContainer).getVisibility());
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());

        // narration: a page of 10 plays; refresh, back from the background, loads it again, once; the 2 others
        // on scrolling to the end
        View live = tab(0, LiveScoreFragment.class);
        final ListView scores = (ListView) live.findViewById(R.id.scores);
        waitFor(counts(scores, 10));
        // This is the lifecycle path of going to the background and coming back; the refresh that
        // follows must still end at 10 rows, not 20.
        controller.pause().stop().restart().resume();
        fragment(LiveScoreFragment.class).onRefresh();
        layout(scores);  // the emptied list is at its end: no second request of the first page
        waitFor(counts(scores, 10));
        layout(scores);
        // Selecting the last row and laying out again puts the list at its end, which asks for the
        // next page: 10 + 2 = 12.
        scores.setSelection(scores.getAdapter().getCount() - 1);
        layout(scores);
        waitFor(counts(scores, 12));

        View videos = tab(1, MatchVideosFragment.class);
        final AbsListView grid = (AbsListView) videos.findViewById(R.id.videosList);
        waitFor(counts(grid, 2));

        View lineUp = tab(2, LineUpFragment.class);
        final RecyclerView players = (RecyclerView) lineUp.findViewById(R.id.lineUp);
        // 5 Corinthians players (Garro, then Talles Magno who came on for him), 3 Palmeiras players
        waitFor(() -> players.getAdapter() != null && players.getAdapter().getItemCount() == 5);
        // Holders exist only for laid-out rows, so findViewHolderForAdapterPosition would return
        // null without this pass.
        layout(players);
        ViewGroup yuri = (ViewGroup) players.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Yuri Alberto", text(yuri, R.id.homePlayerName));
        assertEquals(1, ((ViewGroup) yuri.findViewById(R.id.homeEvents)).getChildCount());
        // Memphis: a yellow card and a goal; Garro went off
        assertEquals(2, ((ViewGroup) players.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.homeEvents)).getChildCount());
        TextView garro = (TextView) players.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.homePlayerName);
        assertEquals("Rodrigo Garro", garro.getText().toString());
        // Index 0 of the compound drawables is the left one; a drawable must be set there beside
        // the name.
        assertNotNull(garro.getCompoundDrawables()[0]);

        View stats = tab(3, MatchStatsFragment.class);
        final ListView rows = (ListView) stats.findViewById(R.id.statsExpand);
        // The list is laid out from the top, so getChildAt(3) below is also adapter position 3.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 8);
        // a tap on shots on target shows who made them: Yuri Alberto and Memphis, Vitor Roque and Veiga
        layout(rows);
        View shots = rows.getChildAt(3);
        assertEquals(activity.getString(R.string.finalizacao_certa), text(shots, R.id.name));
        // performItemClick runs the list's click listener, which expands the same row view that
        // the next asserts read.
        rows.performItemClick(shots, 3, rows.getItemIdAtPosition(3));
        assertEquals(View.VISIBLE, shots.findViewById(R.id.playersStatsContainer).getVisibility());
        assertEquals(2, ((ViewGroup) shots.findViewById(R.id.homePlayerStatsContainer)).getChildCount());
        assertEquals(2, ((ViewGroup) shots.findViewById(R.id.awayPlayerStatsContainer)).getChildCount());
    }

    @Test
    public void matchNotStartedShowsBothTeamsRankingsInTheChampionship() throws Exception {
        // Schedule, next matches: the live one, then 1004 Corinthians x São Paulo
        openFromSchedule(1, 1);
        // A match not yet played shows no score, only the two team names.
        assertEquals("COR x SAO", text(R.id.homeName) + " x " + text(R.id.awayName));
        // A single tab is shown in place of the pager, and its championship stats fragment is read
        // directly.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.singleTab).getVisibility());
        View stats = fragment(ChampionshipStatsFragment.class).getView();
        final ListView rows = (ListView) stats.findViewById(R.id.statsListView);
        waitFor(() -> rows.getAdapter() != null);
        // goals, shots on target
        assertEquals(2, rows.getAdapter().getCount());
        View goals = rows.getAdapter().getView(0, null, rows);
        // Each row puts the home value, the stat's name and the away value side by side, e.g. "55
        // Gols 49".
        assertEquals("55 Gols 49", text(goals, R.id.homeValue) + " " + text(goals, R.id.name) + " " + text(goals, R.id.awayValue));
        // The screen is destroyed inside the test to check that destroying it unregisters it from
        // the EventBus; controller is then nulled so close does not destroy it again.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
        controller = null;
    }

    @Test
    public void matchOfOtherTeamsShowsItsGoalsCardsAndSubstitutions() throws Exception {
        main = MainScreen.open();
        // A listener of its own is registered only for this request and unregistered straight
        // after, so it collects no later events.
        TestBackend.Events events = new TestBackend.Events();
        EventBus.getDefault().register(events);
        EventBus.getDefault().post(new ChampionshipListEvent.Request());
        Championship championship = events.next(ChampionshipListEvent.Response.class).getChampionships().getResults().get(0);
        EventBus.getDefault().unregister(events);
        main.pause().stop().destroy();
        // the matches of round 37, as its round number opens them: Corinthians' first, then Palmeiras x São Paulo
        int index = 0;
        while (championship.getFantasyRounds()[index].getNumber() != 37) index++;
        // The loop finds the array index of round 37 and would run off the array if it were
        // absent. The intent gets the one-based position index + 1, while pages are found by the
        // round number in their arguments.
        ActivityController<MatchesByRoundActivity_> round = Robolectric.buildActivity(MatchesByRoundActivity_.class,
                MatchesByRoundActivity_.intent(RuntimeEnvironment.getApplication()).myChampionship(championship)
                        .myCurrentRound(index + 1).get()).setup();
        waitFor(() -> roundPage(round.get(), 37) != null);
        final RecyclerView matches = (RecyclerView) roundPage(round.get(), 37).findViewById(R.id.matchesRecyclerView);
        waitFor(() -> matches.getAdapter().getItemCount() == 2);
        RecyclerView.Adapter adapter = matches.getAdapter();
        // A holder is created and bound by hand for position 1, the second match, so no layout
        // pass is needed before clicking it.
        RecyclerView.ViewHolder item = adapter.createViewHolder(matches, adapter.getItemViewType(1));
        adapter.bindViewHolder(item, 1);
        item.itemView.findViewById(R.id.match_content).performClick();
        Intent intent = shadowOf(round.get()).getNextStartedActivity();
        // The round screen is destroyed before the match screen is built from its recorded intent.
        round.pause().stop().destroy();
        controller = Robolectric.buildActivity(MatchActivity_.class, intent).setup();
        activity = controller.get();

        assertEquals("PAL 2 x 1 SAO", text(R.id.homeName) + " " + text(R.id.homeScore) + " x " + text(R.id.awayScore)
                + " " + text(R.id.awayName));
        // Here the pager is hidden and one AnotherTeamScoreFragment holds the timeline of plays.
        assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());
        waitFor(() -> fragment(AnotherTeamScoreFragment.class) != null);
        final RecyclerView timeline = (RecyclerView) fragment(AnotherTeamScoreFragment.class).getView().findViewById(R.id.scores);
        // Vitor Roque 22', Lucas Moura's card 40', then in the second half Calleri 5', the substitution 20', Estêvão 33'
        waitFor(() -> timeline.getAdapter() != null);
        assertEquals(5, timeline.getAdapter().getItemCount());
        layout(timeline);
        // A home play fills the home lines and an away play the away lines: the goal is read from
        // homeLine1, the card from awayLine1.
        assertEquals("Vitor Roque", text(timeline.findViewHolderForAdapterPosition(0).itemView, R.id.homeLine1));
        assertEquals("Lucas Moura", text(timeline.findViewHolderForAdapterPosition(1).itemView, R.id.awayLine1));
        // Both names of the substitution are in the home lines; which one is on which line is not
        // checked.
        View substitution = timeline.findViewHolderForAdapterPosition(3).itemView;
        assertTrue(Arrays.asList(text(substitution, R.id.homeLine1), text(substitution, R.id.homeLine2))
                .containsAll(Arrays.asList("Raphael Veiga", "Estêvão")));

        // its view made again shows the same plays, once; then a failed match or narration shows the empty message
        final RecyclerView again = (RecyclerView) MainScreen.recreateView(activity, AnotherTeamScoreFragment.class).findViewById(R.id.scores);
        waitFor(() -> again.getAdapter() != null);
        assertEquals(5, again.getAdapter().getItemCount());
        // Each regular-expression path fails in turn, the match request and then the narration
        // list, with a 500 answer and an empty JSON body.
        for (String failing : new String[]{"/futebol/partida/\\d+/?", "/futebol/narracao/list/?"}) {
            TestBackend.answer("GET", failing, new BackendServer.Reply(500, new JsonObject()));
            try {
                View failed = MainScreen.recreateView(activity, AnotherTeamScoreFragment.class);
                waitFor(() -> failed.findViewById(R.id.emptyMessage).getVisibility() == View.VISIBLE);
                // Once the empty message shows, the progress indicator must be gone too.
                assertEquals(View.GONE, failed.findViewById(R.id.progress).getVisibility());
            } finally {
                // Kept in finally so it runs whether or not the wait or assertion fails, before
                // the next path is made to fail.
                TestBackend.stop();
            }
        }
    }

    @Test
    public void liveMatchRefreshesItself() throws Exception {
        main = MainScreen.open();
        waitFor(() -> MainScreen.page(main.get(), HomeFragment.class) != null);
        View home = MainScreen.page(main.get(), HomeFragment.class);
        final ViewPager cards = (ViewPager) home.findViewById(R.id.matches_viewpager);
        // the next match card is the live one: "watch now" opens it
        waitFor(() -> cards.getAdapter() != null && cards.getChildCount() > 1);
        View watch = null;
        // Every card page is scanned and the last title with a click listener is kept; if none has
        // one, watch stays null and performClick throws.
        for (int i = 0; i < cards.getChildCount(); i++) {
            View title = cards.getChildAt(i).findViewById(R.id.match_title);
            if (title != null && title.hasOnClickListeners()) watch = title;
        }
        watch.performClick();
        openStarted(main.get());
        // The live match shows its score and a penalty shoot-out of 3 x 2.
        assertEquals("1 x 1", text(R.id.homeScore) + " x " + text(R.id.awayScore));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.penaltyContainer).getVisibility());
        assertEquals("3 x 2", text(R.id.penalty_home_team_score) + " x " + text(R.id.penalty_away_team_score));

        TestBackend.Events events = new TestBackend.Events();
        EventBus.getDefault().register(events);
        // idleFor moves the main looper's clock on by three minutes and runs the delayed tasks due
        // in that time. The screen's refresh must post a MatchEvent request in that time, and its
        // response for match 1008 is read next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(1008, events.next(MatchEvent.Response.class).getMatch().getId());
        EventBus.getDefault().unregister(events);
        // The narration page must still be there after the refresh.
        waitFor(() -> fragment(LiveScoreFragment.class) != null);

        // no stats yet: the spinner stops
        View stats = tab(3, MatchStatsFragment.class);
        // With no stats answered, the wait only passes once the progress indicator is hidden.
        waitFor(() -> stats.findViewById(R.id.progress).getVisibility() == View.GONE);
    }
}
