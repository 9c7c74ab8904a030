/*
 * Shows a match's videos in a grid, using the paging, adapter and empty-message handling inherited
 * from BaseVideosFragment. loadVideos posts a request for the current page over the default event
 * bus and advances page. Each response goes to addVideosToAdapter, or to addErrorFragment on
 * error. Pull-to-refresh restarts from page one, clears the grid and requests the match again.
 */
package br.com.welrotec.times.ui.fragment;

import android.graphics.PorterDuff;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import br.com.welrotec.times.R;
import br.com.welrotec.times.analytics.GA;
import br.com.welrotec.times.data.api.event.MatchEvent;
import br.com.welrotec.times.data.api.event.MatchVideosListEvent;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.ui.adapter.MatchVideoGridAdapter;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_match_videos)
public class MatchVideosFragment extends BaseVideosFragment implements SwipeRefreshLayout.OnRefreshListener {
    @FragmentArg
    Match match;

    @ViewById(R.id.root)
    View root;

    @ViewById(R.id.progress)
    CircularProgressBar circularProgressBar;

    @ViewById SwipeRefreshLayout refresh;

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
        // Tracks the screen only once both the visibility hint and the bound views are present,
        // whichever comes last.
        if(fragVisible && viewCreated) {
            String name = match.getChampionship().getName();
            String versus = match.getHomeTeam().getName() + "_" + match.getAwayTeam().getName();

            String str;

            if(match.isOngoing()) {
                str = String.format(getString(R.string.ga_livematch_videos), name, versus);
            }
            else {
                str = String.format(getString(R.string.ga_pastmatch_videos), name, versus);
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

        circularProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_primary), PorterDuff.Mode.SRC_IN);
        // The grid adapter is created after the base setup runs, and the white background and dark
        // empty message are set for this screen.
        adapter = new MatchVideoGridAdapter(getActivity());
        root.setBackgroundColor(getResources().getColor(android.R.color.white));
        emptyMessage.setTextColor(getResources().getColor(R.color.black_90));

        refresh.setColorSchemeResources(R.color.color_primary);
        refresh.setOnRefreshListener(this);
    }

    @Override
    void loadVideos(){
        // Post-increment sends the current page and leaves page at the next one: page 1 is
        // requested and page becomes 2.
        EventBus.getDefault().post(new MatchVideosListEvent.Request(match.getId(), page++));
    }

    public void onEventMainThread(MatchVideosListEvent.Response response) {
        if(!response.isError()) {
            addVideosToAdapter(response.getVideos());
        }
        else {
            addErrorFragment(response, EventBus.getDefault());
        }
    }

    @Override
    public void onRefresh() {
        // The swipe indicator is dismissed at once and the central spinner is shown in its place.
        refresh.setRefreshing(false);
        circularProgressBar.setVisibility(View.VISIBLE);

        page = 1;

        // Same post-increment as loadVideos, so after a refresh page is 2, ready for the next
        // load.
        EventBus.getDefault().post(new MatchVideosListEvent.Request(match.getId(), page++));
        EventBus.getDefault().post(new MatchEvent.Request(match.getId()));

        // Old rows are dropped so the page 1 answer does not land after the earlier pages.
        adapter.clear();
    }
}
