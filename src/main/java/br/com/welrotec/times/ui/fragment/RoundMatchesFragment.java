/*
 * Lists the matches of one championship round, keeping the user's team's matches apart from the
 * rest. It uses a private EventBus. A Request is handled on a background thread that calls the API
 * and posts a Response, and the main-thread handler keeps requesting the next page until none is
 * left. Every page is collected in mMatches before the adapter is filled once. The loading flag is
 * set while pages are being fetched and cleared when the last page or an error arrives; the scroll
 * listener reads it before asking for more.
 */
package br.com.welrotec.times.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.welrotec.times.R;
import br.com.welrotec.times.analytics.GA;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.data.api.ApiModule;
import br.com.welrotec.times.data.api.event.MatchesByRoundEvent;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.ui.adapter.ChampionshipMatchesAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import timber.log.Timber;

@EFragment(R.layout.fragment_round_matches)
public class RoundMatchesFragment extends BaseFragment {

    @FragmentArg
    long myChampionshipId;

    @FragmentArg
    int myCurrentRound;

    @ViewById(R.id.loading)
    View loadingView;

    @ViewById
    RecyclerView matchesRecyclerView;

    @Bean
    ChampionshipMatchesAdapter mAdapter;

    @Bean
    ApiModule apiModule;

    @Bean
    GA ga;

    @Pref
    TimesPref_ prefs;

    LinearLayoutManager mLayoutManager;

    EventBus mBus = new EventBus();
    /**
     * Page counter, incremented before each follow-up request, so the second request asks for page
     * 2.
     */
    private boolean mHasNextPage = false;
    private int mCurrentPage = 1;

    private boolean loading = true;

    List<Match> mMatches = new ArrayList<Match>();

    RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
            int totalItemCount = mLayoutManager.getItemCount();

            // Requests more only when no fetch is running, the last item is on screen and the
            // server reported another page; with 20 items, position 19 becoming visible meets the
            // position test.
            if (!loading && lastVisibleItemPosition == totalItemCount - 1) {
                if (mHasNextPage) {
                    mBus.post(new MatchesByRoundEvent.Request(myChampionshipId, myCurrentRound,
                            ++mCurrentPage));
                }
            }
        }
    };

    @Override
    @AfterViews
    void afterViews() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        matchesRecyclerView.setLayoutManager(mLayoutManager);
        matchesRecyclerView.setOnScrollListener(mScrollListener);
        matchesRecyclerView.setAdapter(mAdapter);

        mBus.register(this);
        mBus.post(new MatchesByRoundEvent.Request(myChampionshipId, myCurrentRound, mCurrentPage));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBus.unregister(this);
    }

    public void onEventBackgroundThread(MatchesByRoundEvent.Request request) {
        // Set on the background thread for each request, so the scroll listener sees that a fetch
        // is in progress.
        loading = true;
        try {
            mBus.post(new MatchesByRoundEvent.Response(
                    apiModule.getApi().getMatchesByRound(request.getChampionshipId(),
                            request.getRound(), request.getPage())));
        } catch (Throwable throwable) {
            Timber.e(throwable, "Failed to load matches by round.");
            mBus.post(new MatchesByRoundEvent.Response(throwable, request));
        }
    }

    // Loads all pages at once before setting up the adapter
    public void onEventMainThread(MatchesByRoundEvent.Response response) {
        if (!response.isError()) {
            // A non-null next link means another page exists; the results of each page are
            // appended in arrival order.
            mHasNextPage = response.getMatchesByRound().getNext() != null;
            mMatches.addAll(response.getMatchesByRound().getResults());
            if (mHasNextPage) {
                mBus.post(
                        new MatchesByRoundEvent.Request(myChampionshipId, myCurrentRound, ++mCurrentPage));
            } else {
                loading = false;
                setupAdapter(mMatches);
            }
        } else {
            // Errors also clear the flag, so scrolling is not blocked afterwards.
            loading = false;
            addErrorFragment(response, mBus);
        }
    }

    void setupAdapter(List<Match> matches) {
        mAdapter.setLoading(false);

        // Matches are split by the team id stored in preferences: a match with that id on either
        // side, such as team 7 in 7 vs 3, goes to myMatches, and all others go to otherMatches.
        long teamId = prefs.teamId().get();
        List<Match> otherMatches = new ArrayList<Match>();
        List<Match> myMatches = new ArrayList<Match>();
        for (Match m : matches) {
            if (m.getHomeTeam().getId() == teamId || m.getAwayTeam().getId() == teamId) {
                // contains uses Match.equals, so a match equal to one already collected is added
                // only once; otherMatches has no such check.
                if (!myMatches.contains(m)) myMatches.add(m);
            } else {
                otherMatches.add(m);
            }
        }
        mAdapter.addMatches(myMatches, otherMatches);
        loadingView.setVisibility(View.GONE);
    }
}
