/*
 * Loads player ranking stats for one championship and stat type and shows them in the inherited
 * recycler view. It uses its own EventBus instance, so its events stay inside this fragment.
 * afterViews posts a Request, onEventBackgroundThread calls the API off the main thread and posts
 * a Response, and onEventMainThread shows the list, the empty message or an error fragment.
 */
package br.com.welrotec.times.ui.fragment;

import android.view.View;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.event.PlayerStatEvent;
import br.com.welrotec.times.data.api.type.PaginatedResponse;
import br.com.welrotec.times.data.api.type.PlayerStat;
import br.com.welrotec.times.ui.adapter.PlayerStatsAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment(R.layout.fragment_list)
public class PlayerRankingStatFragment extends BaseRankingStatFragment {

    /**
     * A private bus rather than the default one, so only this fragment receives these events.
     */
    EventBus mBus = new EventBus();

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBus.unregister(this);
    }

    @Override
    void afterViews() {
        super.afterViews();
        if (!mBus.isRegistered(this)) {
            mBus.register(this);
        }
        mBus.post(new PlayerStatEvent.Request(myChampionshipId, myStatTypeId));
    }

    /**
     * Any failure, runtime errors included, is turned into an error Response carrying the request,
     * so the main-thread handler still gets an answer.
     */
    public void onEventBackgroundThread(PlayerStatEvent.Request request) {
        try {
            mBus.post(new PlayerStatEvent.Response(
                    apiModule.getApi().getPlayerStats(request.getChampionshipId(),
                            request.getStatTypeId())));
        } catch (Throwable throwable) {
            mBus.post(new PlayerStatEvent.Response(throwable, request));
        }
    }

    public void onEventMainThread(PlayerStatEvent.Response response) {
        if (!response.isError()) {
            PaginatedResponse<PlayerStat> result = response.getStats();
            // A null or empty result list shows the empty message instead of an empty adapter.
            if (result.getResults() != null && result.getResults().size() != 0) {
                setupAdapter(result.getResults());
            } else {
                showEmptyMessage();
            }
        } else {
            addErrorFragment(response, mBus);
        }
    }

    @UiThread
    void setupAdapter(List<PlayerStat> playerStats) {
        // Both views are hidden before the adapter is set, and each may be null, which is checked.
        if (emptyMessage != null) emptyMessage.setVisibility(View.GONE);
        if (loading != null) loading.setVisibility(View.GONE);
        PlayerStatsAdapter adapter = new PlayerStatsAdapter(getActivity(), playerStats);
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }
}
