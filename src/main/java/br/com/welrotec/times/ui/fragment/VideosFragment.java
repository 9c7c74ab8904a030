/*
 * Videos tab that adds pull-to-refresh and screen tracking to the base video list. A screen hit
 * goes out only when the fragment is both visible and has its views, whichever comes last.
 * loadVideos posts a request for the current page on the default EventBus and advances the
 * counter, and a refresh starts over from the first page.
 */
package br.com.welrotec.times.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.event.VideosListEvent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_match_videos)
public class VideosFragment extends BaseVideosFragment implements SwipeRefreshLayout.OnRefreshListener {

    @ViewById
    SwipeRefreshLayout refresh;

    /**
     * Set once the views are bound; together with fragVisible it gates the screen hit.
     */
    boolean viewCreated;
    boolean fragVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fragVisible = isVisibleToUser;
        if (fragVisible) sendScreen();
    }

    public void sendScreen() {
        if (fragVisible && viewCreated) {
            ga.trackScreen(R.string.ga_videos);
        }
    }

    @AfterViews
    @Override
    void afterViews() {
        super.afterViews();
        viewCreated = true;
        sendScreen();
        refresh.setColorSchemeResources(R.color.color_primary);
        refresh.setOnRefreshListener(this);
    }

    @Override
    void loadVideos() {
        // The post-increment sends the current page and leaves the next one ready: page 1 is
        // requested and page becomes 2.
        EventBus.getDefault().post(new VideosListEvent.Request(page++));
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is hidden at once and the base progress view shows loading instead.
        refresh.setRefreshing(false);
        progress.setVisibility(View.VISIBLE);
        // Resetting to 1 makes the request ask for the first page and moves the counter on to 2;
        // the old items are cleared right after posting.
        page = 1;
        loadVideos();
        adapter.clear();
    }
}
