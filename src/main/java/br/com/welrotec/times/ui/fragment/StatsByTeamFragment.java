/*
 * Lists one team's stats in a championship. afterViews registers on the fragment's own bus and
 * posts a request. The background handler calls the API and posts a response holding either the
 * result or the thrown error. The main-thread handler then shows the list, an empty message, or an
 * error fragment given this same bus.
 */
package br.com.welrotec.times.ui.fragment;

import android.view.View;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.event.ChampionshipRankingEvent;
import br.com.welrotec.times.data.api.type.TeamStat;
import br.com.welrotec.times.ui.adapter.StatsByTeamAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;

// On a bus of its own: ChampionshipStatsFragment takes ChampionshipRankingEvent.Response on the default one
@EFragment(R.layout.fragment_list)
public class StatsByTeamFragment extends BaseRankingStatFragment {

    @FragmentArg
    long myTeamId;

    /**
     * One bus per fragment instance, so two instances never receive each other's responses.
     */
    EventBus mBus = new EventBus();

    /**
     * A request still running in the background may post its response after this, when the bus has
     * no subscriber left.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBus.unregister(this);
    }

    @Override
    void afterViews() {
        super.afterViews();
        // Guarded because registering twice on one bus throws.
        if (!mBus.isRegistered(this)) {
            mBus.register(this);
        }
        mBus.post(new ChampionshipRankingEvent.Request(myTeamId, myChampionshipId));
    }

    public void onEventBackgroundThread(ChampionshipRankingEvent.Request request) {
        // Catching Throwable turns any failure of the API call into an error response that carries
        // the original request.
        try {
            mBus.post(new ChampionshipRankingEvent.Response(
                    apiModule.getApi().getStatsByTeam(request.getChampionshipId(), request.getTeamId())));
        } catch (Throwable throwable) {
            mBus.post(new ChampionshipRankingEvent.Response(throwable, request));
        }
    }

    public void onEventMainThread(ChampionshipRankingEvent.Response response) {
        if (!response.isError()) {
            List<TeamStat> stats = response.getTeamStats().getResults();
            // A null or empty list shows the empty message instead of an empty list.
            if (stats != null && stats.size() != 0) {
                setupAdapter(stats);
            } else {
                showEmptyMessage();
            }
        } else {
            addErrorFragment(response, mBus);
        }
    }

    /**
     * Hides both the empty message and the loading view before the list is shown.
     */
    @UiThread
    void setupAdapter(List<TeamStat> stats) {
        emptyMessage.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        recyclerView.setAdapter(new StatsByTeamAdapter(getActivity(), stats));
    }
}
