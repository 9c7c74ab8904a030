package br.com.welrotec.times.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import br.com.welrotec.times.R;
import br.com.welrotec.times.TestBackend;
import br.com.welrotec.times.data.api.event.ChampionshipListEvent;
import br.com.welrotec.times.data.api.type.Championship;
import br.com.welrotec.times.ui.activity.ChampionshipActivity_;
import br.com.welrotec.times.ui.activity.MainActivity_;
import br.com.welrotec.times.ui.activity.TeamRankingActivity_;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static br.com.welrotec.times.ui.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChampionshipActivityTest {

    @Test
    public void showsTheLeaderboardAndOpensTheTeamRanking() throws Exception {
        ActivityController<MainActivity_> main = MainScreen.open();
        TestBackend.Events events = new TestBackend.Events();
        EventBus.getDefault().register(events);
        EventBus.getDefault().post(new ChampionshipListEvent.Request());
        Championship championship = events.next(ChampionshipListEvent.Response.class).getChampionships().getResults().get(0);
        EventBus.getDefault().unregister(events);
        main.pause().stop().destroy();

        ActivityController<ChampionshipActivity_> controller = Robolectric.buildActivity(ChampionshipActivity_.class,
                ChampionshipActivity_.intent(main.get()).myChampionship(championship).get()).setup();
        final ChampionshipActivity_ activity = controller.get();
        final ViewGroup table = (ViewGroup) activity.findViewById(R.id.leaderboard);
        // the header row and 5 teams, each a first cell and 9 more
        waitFor(() -> table.getChildCount() == 6 * 10);
        activity.findViewById(R.id.teamRanking).performClick();
        Intent ranking = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamRankingActivity_.class.getName(), ranking.getComponent().getClassName());
        controller.pause().stop().destroy();

        ActivityController<TeamRankingActivity_> teams = Robolectric.buildActivity(TeamRankingActivity_.class, ranking).setup();
        final ViewPager pager = (ViewPager) teams.get().findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        final RecyclerView stats = (RecyclerView) pager.getChildAt(0).findViewById(R.id.recyclerView);
        waitFor(() -> stats.getAdapter() != null && stats.getAdapter().getItemCount() > 0);
        teams.pause().stop().destroy();
    }
}
