/*
 * Lists championships in a RecyclerView. It asks for them by posting a request on the default
 * EventBus and renders the response that comes back on the main thread. afterViews sets up the
 * list and sends the first request, and pull-to-refresh clears the current adapter and sends
 * another one. A screen hit goes out only when the view exists and the fragment is visible.
 * Tapping a row opens ChampionshipActivity for that championship.
 */
package br.com.welrotec.times.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.event.ChampionshipListEvent;
import br.com.welrotec.times.data.api.type.Championship;
import br.com.welrotec.times.ui.activity.ChampionshipActivity_;
import br.com.welrotec.times.ui.adapter.ChampionshipListAdapter;
import br.com.welrotec.times.ui.decorator.SimpleDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_championship_list)
public class ChampionshipListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These flags gate sendScreen. setUserVisibleHint can arrive before or after the views exist,
     * so each side sets its own flag and calls sendScreen, and the hit is sent by whichever
     * arrives second.
     */
    boolean viewCreated, fragVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.fragVisible = isVisibleToUser;
        if (isVisibleToUser) sendScreen();
    }

    public void sendScreen() {
        if (fragVisible && viewCreated) {
            ga.trackScreen(R.string.ga_championship);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent teardown, so no further responses reach this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @ViewById(R.id.championship_list)
    RecyclerView mChampionshipRecyclerView;

    @ViewById
    SwipeRefreshLayout refresh;

    @ViewById
    View loading;

    ChampionshipListAdapter adapter;

    @AfterViews
    void afterViews() {
        viewCreated = true;
        sendScreen();
        // Guarded because afterViews runs again when the view is recreated while the fragment is
        // still registered, and EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mChampionshipRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mChampionshipRecyclerView.setLayoutManager(layoutManager);
        // Request Data to server.
        EventBus.getDefault().post(new ChampionshipListEvent.Request());
        refresh.setColorSchemeResources(R.color.color_primary);
        refresh.setOnRefreshListener(ChampionshipListFragment.this);
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. The spinner
     * is stopped in both cases. On success the list is rebuilt from getResults; on error an error
     * fragment is added and given the bus for its retry.
     */
    public void onEventMainThread(ChampionshipListEvent.Response response) {
        refresh.setRefreshing(false);
        if(!response.isError()) setupAdapter(response.getChampionships().getResults());
        else addErrorFragment(response, EventBus.getDefault());
    }

    /**
     * Builds a new adapter each time instead of updating the old one. It also hides the loading
     * view, which stays hidden on later refreshes.
     */
    public void setupAdapter(final List<Championship> championshipList) {
        loading.setVisibility(View.GONE);
        adapter = new ChampionshipListAdapter(getActivity(), championshipList, onItemClickedListener);
        mChampionshipRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // The spinner stays on until onEventMainThread receives the next response, whether it
        // succeeds or fails.
        refresh.setRefreshing(true);
        EventBus.getDefault().post(new ChampionshipListEvent.Request());
        // The adapter only exists once the first list has loaded.
        if (adapter != null) adapter.clearData();
    }

    /**
     * Opens the championship screen with the tapped Championship passed as its extra.
     */
    ChampionshipListAdapter.OnItemClickedListener onItemClickedListener = new ChampionshipListAdapter.OnItemClickedListener() {
        @Override
        public void onItemClicked(Championship championship) {
            ChampionshipActivity_.intent(getActivity()).myChampionship(championship).start();
        }
    };

}
