/*
 * Shows a match's live score entries as a paged list fed over the default event bus. afterViews
 * posts a request for the first page, and onEventMainThread appends each response, moving page on
 * to the next page number while the response reports a next one. onScroll asks for that next page
 * once the end of the list comes into view. The loading flag holds back repeat requests until an
 * answer arrives. Pull-to-refresh starts again from page one, clears the rows and requests the
 * match again.
 */
package br.com.welrotec.times.ui.fragment;

import android.graphics.PorterDuff;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.analytics.GA;
import br.com.welrotec.times.data.api.event.LiveScoreEvent;
import br.com.welrotec.times.data.api.event.MatchEvent;
import br.com.welrotec.times.data.api.type.LiveScore;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.ui.adapter.LiveScoreAdapter;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_live_score)
public class LiveScoreFragment extends BaseFragment implements android.widget.AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {

    @ViewById CircularProgressBar progress;
    @ViewById ListView scores;
    @ViewById SwipeRefreshLayout refresh;

    @FragmentArg Match match;

    /**
     * Page number to request next; it starts at 1 and only grows after a response that has a next
     * page.
     */
    int page = 1;
    boolean hasNextPage = false;

    @Bean LiveScoreAdapter adapter;

    private View loadingIndicator;
    /**
     * Starts true because afterViews posts the first request before any scrolling can happen.
     */
    private boolean loading = true;

    @Override
    public void onDestroy() {
        // Registration happens in afterViews, so this pairs with it over the fragment's whole life
        // rather than its view's.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Bean
    GA ga;

    boolean viewCreated;
    boolean fragVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        fragVisible = isVisibleToUser;

        if(fragVisible) {
            sendScreen();
        }
    }

    public void sendScreen() {
        // Both flags are needed because the visibility hint can come before or after the views are
        // bound; whichever of setUserVisibleHint and afterViews runs second sends the screen.
        if(fragVisible && viewCreated) {
            String name = match.getChampionship().getName();
            String versus = match.getHomeTeam().getName() + "_" + match.getAwayTeam().getName();

            String str;

            if(match.isOngoing()) {
                str = String.format(getString(R.string.ga_livematch_moves), name, versus);
            }
            else {
                str = String.format(getString(R.string.ga_pastmatch_moves), name, versus);
            }

            ga.trackScreen(str);
        }
    }

    @AfterViews
    @Override
    void afterViews() {
        super.afterViews();

        viewCreated = true;

        sendScreen();

        progress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_primary), PorterDuff.Mode.SRC_IN);

        // EventBus throws when an already registered subscriber registers again, and this can run
        // again on a fragment that is still registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Inflated with the list as parent but not attached, so it gets list layout params and can
        // be added as a footer later.
        loadingIndicator = getActivity().getLayoutInflater().inflate(R.layout.bottom_loading, scores, false);

        // Posted after registering, so a subscriber is in place when the response comes back.
        EventBus.getDefault().post(new LiveScoreEvent.Request(match.getId(), page));

        scores.setOnScrollListener(this);

        refresh.setColorSchemeResources(R.color.color_primary);
        refresh.setOnRefreshListener(this);
    }

    public void onEventMainThread(LiveScoreEvent.Response response) {
        loading = false;

        progress.setVisibility(View.GONE);
        refresh.setRefreshing(false);

        if(!response.isError()) {
            // Example: a page 1 answer with a next link sets hasNextPage and moves page to 2; a
            // last-page answer leaves page as it is.
            hasNextPage = response.getResponse().getNext() != null;

            if(hasNextPage) page++;

            setUp(response.getResponse().getResults());
        }
        else {
            addErrorFragment(response, EventBus.getDefault());
        }
    }

    private void setUp(List<LiveScore> liveScores) {
        if (!isAdded()) return;

        if(scores.getAdapter() == null) {
            // The footer is added before the first setAdapter, as older ListView versions require.
            scores.addFooterView(loadingIndicator);
            scores.setAdapter(adapter);
        }

        if(!hasNextPage) {
            // On the last page the footer spinner row is taken away, since no further page will
            // load.
            scores.removeFooterView(loadingIndicator);
        }

        progress.setVisibility(View.GONE);

        adapter.addAll(liveScores);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row, footer included, is visible: with 20 rows plus the footer,
        // firstVisibleItem 12 and 9 visible rows give 21 >= 21.
        if (!loading
                && (firstVisibleItem + visibleItemCount >= totalItemCount)
                && page > 0 && hasNextPage) {
            loading = true;

            EventBus.getDefault().post(new LiveScoreEvent.Request(match.getId(), page));
        }
    }

    @Override
    public void onRefresh() {
        refresh.setRefreshing(true);

        // Paging restarts from 1, and setting loading stops onScroll from posting another request
        // while this one is out.
        page = 1;
        loading = true;

        EventBus.getDefault().post(new LiveScoreEvent.Request(match.getId(), page));

        EventBus.getDefault().post(new MatchEvent.Request(match.getId()));

        adapter.clear();
    }
}
