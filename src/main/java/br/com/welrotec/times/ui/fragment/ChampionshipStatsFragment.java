/*
 * Shows championship statistics side by side for the two teams of the match held by the hosting
 * MatchActivity. When the championship has stats, it posts two ranking requests on the EventBus,
 * one per team, and takes the responses in whatever order they arrive. The list is built only
 * after both teams' lists are in. Otherwise, or when a response comes back empty, a wait message
 * is shown instead. TeamStatsService merges the two lists into the rows on screen.
 */
package br.com.welrotec.times.ui.fragment;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.event.ChampionshipRankingEvent;
import br.com.welrotec.times.data.api.type.Championship;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.data.api.type.MatchStatsValue;
import br.com.welrotec.times.data.api.type.TeamStat;
import br.com.welrotec.times.data.service.TeamStatsService;
import br.com.welrotec.times.ui.activity.MatchActivity;
import br.com.welrotec.times.ui.adapter.MatchStatsValueAdapter;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.championship_match_stats)
public class ChampionshipStatsFragment extends BaseFragment {

    /**
     * Filled one at a time by onEventMainThread; both must be non-null before setupAdapter runs.
     */
    List<TeamStat> mHomeTeamStats, mAwayTeamStats;

    @ViewById(R.id.progress)
    CircularProgressBar circularProgressBar;

    @ViewById
    ListView statsListView;

    @ViewById
    View emptyMessage;

    @ViewById
    TextView emptyText;

    Match mMatch;

    /**
     * Used to tell which of the two responses belongs to the home side.
     */
    long mHomeTeamId;

    @Bean
    TeamStatsService teamStatsService;

    @AfterViews
    void afterViews() {
        super.afterViews();
        // Setup Progress bar color.
        circularProgressBar.getIndeterminateDrawable().setColorFilter(getResources()
                .getColor(R.color.color_primary), PorterDuff.Mode.SRC_IN);

        // The Bus.
        EventBus.getDefault().register(this);

        // Reads the match from the host activity and overwrites anything set through setMatch. The
        // host must be a MatchActivity.
        mMatch = ((MatchActivity) getActivity()).getMatch();
        mHomeTeamId = mMatch.getHomeTeam().getId();
        Championship championship = mMatch.getChampionship();

        // Without stats no request is posted and no response arrives, so the spinner is hidden
        // here instead.
        if (championship.hasStats()) {
            EventBus.getDefault().post((new ChampionshipRankingEvent.Request(mMatch.getHomeTeam().getId(),
                    mMatch.getChampionship().getId())));
            EventBus.getDefault().post((new ChampionshipRankingEvent.Request(mMatch.getAwayTeam().getId(),
                    mMatch.getChampionship().getId())));
        }
        else {
            emptyMessage.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.wait_match_start);
            circularProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A response is assigned to a side by the team of its first entry. Example: home id 10, away
     * id 20. If the away response arrives first, only mAwayTeamStats is set and nothing is shown
     * yet. When the home response follows, both lists are set and setupAdapter runs.
     */
    public void onEventMainThread(ChampionshipRankingEvent.Response response) {
        circularProgressBar.setVisibility(View.GONE);
        if(!response.isError()) {
            List<TeamStat> stats = response.getTeamStats().getResults();
            // A null or empty result shows the wait message, but the other team's response can
            // still arrive and fill its side.
            if (stats != null && stats.size() != 0) {
                if(stats.get(0).getTeam().getId() == mHomeTeamId) mHomeTeamStats = stats;
                else mAwayTeamStats = stats;
                if (mHomeTeamStats != null && mAwayTeamStats != null) setupAdapter();
            }
            else showEmptyMessage();
        } else {
            addErrorFragment(response, EventBus.getDefault());
        }
    }

    void setupAdapter() {
        List<MatchStatsValue> matchStatsValues = teamStatsService.extractStats(mHomeTeamStats,
                mAwayTeamStats, mHomeTeamId);
        MatchStatsValueAdapter adapter = new MatchStatsValueAdapter(getActivity(), R.layout.match_stats_item,
                matchStatsValues);
        statsListView.setAdapter(adapter);
    }

    /**
     * Returns this for chaining; afterViews later replaces the value with the activity's match.
     */
    public ChampionshipStatsFragment setMatch(Match match) {
        this.mMatch = match;
        return this;
    }

    @UiThread
    void showEmptyMessage() {
        emptyText.setText(R.string.wait_match_start);
        emptyMessage.setVisibility(View.VISIBLE);
    }
}
