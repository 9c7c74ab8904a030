/*
 * Drives the championship screens under Robolectric against the shared TestBackend. Each test
 * builds one activity, takes the Intent it starts, destroys it, and then builds the next activity
 * from that Intent, so the extras arrive as the app passes them. Every wait goes through
 * MainScreen.waitFor, which idles the main looper until the backend's answers reach the views. The
 * tests cover the leaderboard table and the team ranking pages, the player ranking's type spinner
 * and pager moving together, and a match card opening its round with the user's team's match as
 * the header.
 */
package br.com.welrotec.times.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.TestBackend;
import br.com.welrotec.times.data.api.event.ChampionshipListEvent;
import br.com.welrotec.times.data.api.type.Championship;
import br.com.welrotec.times.ui.activity.ChampionshipActivity_;
import br.com.welrotec.times.ui.activity.MainActivity_;
import br.com.welrotec.times.ui.activity.MatchesByRoundActivity_;
import br.com.welrotec.times.ui.activity.PlayerRankingActivity_;
import br.com.welrotec.times.ui.activity.TeamRankingActivity_;

import br.com.welrotec.times.ui.adapter.ChampionshipMatchesAdapter;
import br.com.welrotec.times.ui.fragment.HomeFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static br.com.welrotec.times.ui.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChampionshipActivityTest {

    /**
     * Registers the listener before posting the request so that it is in place when the response
     * is posted, then unregisters it so later events don't reach it. Takes the first championship
     * of the results, which throws if the backend returns none.
     */
    private static Championship championship() throws Exception {
        TestBackend.Events events = new TestBackend.Events();
        EventBus.getDefault().register(events);
        EventBus.getDefault().post(new ChampionshipListEvent.Request());
        Championship championship = events.next(ChampionshipListEvent.Response.class).getChampionships().getResults().get(0);
        EventBus.getDefault().unregister(events);
        return championship;
    }

    /** The list of the ranking page for this stat type, once it shows this many rows. */
    private static Callable<Boolean> rankingShows(final PlayerRankingActivity_ activity, final long type, final int rows) {
        // Only fragments of the given stat type with a live view count, because more than one
        // page's fragment can hold a view at the same time. The condition holds once any of them
        // has an adapter and exactly the given number of child rows.
        return () -> activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getArguments().getLong("myStatTypeId") == type)
                .map(f -> (RecyclerView) f.getView().findViewById(R.id.recyclerView))
                .anyMatch(list -> list.getAdapter() != null && list.getChildCount() == rows);  // all of them at once
    }

    @Test
    public void showsTheLeaderboardAndOpensTheTeamRanking() throws Exception {
        // open() signs in and starts the backend before the championship request is posted.
        // MainActivity is destroyed afterwards, and its context is kept only to build the next
        // Intent.
        ActivityController<MainActivity_> main = MainScreen.open();
        Championship championship = championship();
        main.pause().stop().destroy();

        ActivityController<ChampionshipActivity_> controller = Robolectric.buildActivity(ChampionshipActivity_.class,
                ChampionshipActivity_.intent(main.get()).myChampionship(championship).get()).setup();
        final ChampionshipActivity_ activity = controller.get();
        final ViewGroup table = (ViewGroup) activity.findViewById(R.id.leaderboard);
        // the header row and 5 teams, each a first cell and 9 more
        waitFor(() -> table.getChildCount() == 6 * 10);
        List<String> cells = new ArrayList<>();
        // Children without an R.id.text TextView are skipped. The collected list doubles as the
        // failure message, so a missing "30" shows the whole table.
        for (int i = 0; i < table.getChildCount(); i++) {
            View cell = table.getChildAt(i).findViewById(R.id.text);
            if (cell instanceof TextView) cells.add(((TextView) cell).getText().toString());
        }
        assertTrue(cells.toString(), cells.contains("30"));  // the leader's goals against
        // Under Robolectric the click only records the Intent it starts, so the test builds
        // TeamRankingActivity from that Intent itself.
        activity.findViewById(R.id.teamRanking).performClick();
        Intent ranking = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamRankingActivity_.class.getName(), ranking.getComponent().getClassName());
        controller.pause().stop().destroy();

        ActivityController<TeamRankingActivity_> teams = Robolectric.buildActivity(TeamRankingActivity_.class, ranking).setup();
        final ViewPager pager = (ViewPager) teams.get().findViewById(R.id.viewPager);
        // The pager must first report four pages. Then its first page's list must get an adapter
        // holding at least one team.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        final RecyclerView stats = (RecyclerView) pager.getChildAt(0).findViewById(R.id.recyclerView);
        waitFor(() -> stats.getAdapter() != null && stats.getAdapter().getItemCount() > 0);
        teams.pause().stop().destroy();
    }

    @Test
    public void playerRankingKeepsTypeAndPageInStep() throws Exception {
        // This test only needs sign-in and an application context to build the Intent, so
        // MainActivity is never opened.
        Context app = MainScreen.signIn();
        ActivityController<ChampionshipActivity_> controller = Robolectric.buildActivity(ChampionshipActivity_.class,
                ChampionshipActivity_.intent(app).myChampionship(championship()).get()).setup();
        controller.get().findViewById(R.id.playersRanking).performClick();
        Intent ranking = shadowOf(controller.get()).getNextStartedActivity();
        controller.pause().stop().destroy();

        ActivityController<PlayerRankingActivity_> players = Robolectric.buildActivity(PlayerRankingActivity_.class, ranking).setup();
        final ViewPager pager = (ViewPager) players.get().findViewById(R.id.viewPager);
        final Spinner types = (Spinner) players.get().findViewById(R.id.typeSelector);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        // goals: three players; assists: two
        waitFor(rankingShows(players.get(), 1, 3));
        // Spinner position 1 must move the pager to page 1, whose fragment carries stat type 2 and
        // lists two players.
        types.setSelection(1);
        waitFor(() -> pager.getCurrentItem() == 1);
        waitFor(rankingShows(players.get(), 2, 2));
        // This is the reverse direction. It is checked without a wait, so the spinner must follow
        // the pager's page change within setCurrentItem itself.
        pager.setCurrentItem(2);
        assertEquals(2, types.getSelectedItemPosition());
        players.pause().stop().destroy();
    }

    @Test
    public void aMatchCardsRoundOpensItsMatchesWithMineFirst() throws Exception {
        ActivityController<MainActivity_> main = MainScreen.open();
        final MainActivity_ activity = main.get();
        waitFor(() -> MainScreen.page(activity, HomeFragment.class) != null);
        final ViewPager cards = (ViewPager) MainScreen.page(activity, HomeFragment.class).findViewById(R.id.matches_viewpager);
        // the last match's card, of round 37
        waitFor(() -> cards.findViewWithTag(0) != null);
        // The card's round number is the clickable part that starts MatchesByRoundActivity.
        cards.findViewWithTag(0).findViewById(R.id.match_number).performClick();
        Intent round = shadowOf(activity).getNextStartedActivity();
        main.pause().stop().destroy();

        ActivityController<MatchesByRoundActivity_> controller = Robolectric.buildActivity(MatchesByRoundActivity_.class, round).setup();
        final ViewPager pager = (ViewPager) controller.get().findViewById(R.id.viewPager);
        final Spinner rounds = (Spinner) controller.get().findViewById(R.id.typeSelector);
        // Positions are zero-based, so round 37 shows as index 36 in both the pager and the
        // spinner.
        waitFor(() -> pager.getCurrentItem() == 36 && rounds.getSelectedItemPosition() == 36);
        // Picks the fragment whose myCurrentRound argument is 37, since fragments of neighbouring
        // rounds can also have views. get() throws if none is found.
        final RecyclerView matches = (RecyclerView) controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getArguments().getInt("myCurrentRound") == 37).findFirst().get()
                .getView().findViewById(R.id.matchesRecyclerView);
        // my team's match in the header, then the other one
        waitFor(() -> matches.getAdapter().getItemCount() == 2);
        // Builds a holder for item 0's view type instead of reading a laid-out row, so no layout
        // pass is needed to see that the first item is the header.
        assertTrue(matches.getAdapter().createViewHolder(matches, matches.getAdapter().getItemViewType(0))
                instanceof ChampionshipMatchesAdapter.HeaderViewHolder);
        // Spinner position 35, which is round 36, must move the pager to the same index.
        rounds.setSelection(35);
        waitFor(() -> pager.getCurrentItem() == 35);
        controller.pause().stop().destroy();
    }
}
