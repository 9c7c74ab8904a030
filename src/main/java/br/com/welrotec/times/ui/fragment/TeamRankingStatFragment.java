/*
 * Lists team stats for one championship and stat type through a bus private to the fragment.
 * afterViews registers and posts a request; the background handler calls the API and posts either
 * the result or the caught error with its request. The main-thread handler shows the list, the
 * empty message, or an error fragment tied to this bus.
 */
package br.com.welrotec.times.ui.fragment;

import android.view.View;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.event.TeamStatEvent;
import br.com.welrotec.times.data.api.type.PaginatedResponse;
import br.com.welrotec.times.data.api.type.TeamStat;
import br.com.welrotec.times.ui.adapter.TeamStatsAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment(R.layout.fragment_list)
public class TeamRankingStatFragment extends BaseRankingStatFragment {

    /**
     * A fresh bus per instance, so these requests and responses never reach subscribers on the
     * default bus.
     */
    EventBus mBus = new EventBus();

    /**
     * The parent's teardown runs first, then this fragment leaves its bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBus.unregister(this);
    }

    @Override
    void afterViews() {
        super.afterViews();
        // Checked first because EventBus refuses a second registration on the same bus.
        if (!mBus.isRegistered(this)) {
            mBus.register(this);
        }
        mBus.post(new TeamStatEvent.Request(myChampionshipId, myStatTypeId));
    }

    /**
     * Runs on a background thread, so the blocking API call stays off the UI thread. Any Throwable
     * becomes an error response instead of escaping the handler.
     */
    public void onEventBackgroundThread(TeamStatEvent.Request request) {
        try {
            mBus.post(new TeamStatEvent.Response(
                    apiModule.getApi().getTeamStats(request.getChampionshipId(), request.getStatTypeId())));
        } catch (Throwable throwable) {
            mBus.post(new TeamStatEvent.Response(throwable, request));
        }
    }

    public void onEventMainThread(TeamStatEvent.Response response) {
        if (!response.isError()) {
            PaginatedResponse<TeamStat> result = response.getStats();
            // Null results or an empty page show the empty message; a page of three stats shows
            // three rows.
            if (result.getResults() != null && result.getResults().size() != 0) {
                setupAdapter(result.getResults());
            } else {
                showEmptyMessage();
            }
        } else {
            addErrorFragment(response, mBus);
        }
    }

    /**
     * Clears both placeholder views before attaching the adapter.
     */
    @UiThread
    void setupAdapter(List<TeamStat> teamStats) {
        emptyMessage.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        recyclerView.setAdapter(new TeamStatsAdapter(getActivity(), teamStats));
    }
}
