/*
 * Home tab with cards for recent and upcoming matches plus horizontal rows of news and videos.
 * Once the views exist, afterViews registers on the default EventBus and posts one request per
 * section. Each response handler either hides that section's loading view and installs an adapter,
 * or replaces the loading container with a small error fragment. Item clicks open detail screens,
 * while the sentinel clicks move MainActivity to the full news or videos page.
 */
package br.com.welrotec.times.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import br.com.welrotec.times.R;
import br.com.welrotec.times.analytics.GA;
import br.com.welrotec.times.data.Constants;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.data.api.event.BaseResponse;
import br.com.welrotec.times.data.api.event.HomeNewsEvent;
import br.com.welrotec.times.data.api.event.HomeVideosEvent;
import br.com.welrotec.times.data.api.event.LastAndNextMatchesEvent;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.data.api.type.News;
import br.com.welrotec.times.data.api.type.Video;
import br.com.welrotec.times.ui.activity.MainActivity;
import br.com.welrotec.times.ui.activity.NewsDetailActivity_;
import br.com.welrotec.times.ui.activity.PremiereActivity_;
import br.com.welrotec.times.ui.activity.VideoDetailActivity_;
import br.com.welrotec.times.ui.adapter.HomeNewsAdapter;
import br.com.welrotec.times.ui.adapter.HomeVideosAdapter;
import br.com.welrotec.times.ui.adapter.MainPagerAdapter;
import br.com.welrotec.times.ui.adapter.MatchViewPagerAdapter;

import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.List;

// A plain Fragment: the committed HomeFragment_ does the AndroidAnnotations wiring (views, beans, @UiThread) itself.
public class HomeFragment extends Fragment
        implements HomeNewsAdapter.OnItemClickedListener, HomeVideosAdapter.OnItemClickedListener {

    /**
     * Number of items asked for on the first page of each home row.
     */
    static final int NEWS_COUNT = 5, VIDEOS_COUNT = 5;

    TimesPref_ pref;
    GA ga;

    ViewPager mMatchesViewPager;
    CirclePageIndicator mMatchesViewPagerIndicator;
    ViewGroup mMatchesLoadingView;
    ViewGroup mBannerPremiere;
    RecyclerView mNewsRecycler;
    ViewGroup mNewsLoading;
    RecyclerView mVideosRecycler;
    ViewGroup mVideosLoading;

    /**
     * Matches from the latest response; setupMatchesViewPager and updateMatches read it, so it
     * must be set before they run.
     */
    List<Match> mMatches;
    /**
     * The visibility hint can arrive before or after the views exist, so both flags are tracked
     * and whichever arrives second sends the screen hit.
     */
    boolean viewCreated, fragVisible;

    /**
     * A hit is sent only when the fragment turns visible, never when it is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fragVisible = isVisibleToUser;
        if (isVisibleToUser) sendScreen();
    }

    public void sendScreen() {
        if (fragVisible && viewCreated) {
            ga.trackScreen(R.string.ga_home);
        }
    }

    /**
     * Called once the views are bound. The registration check skips a second register if this runs
     * again before onDestroy, since EventBus throws on a repeated registration.
     */
    void afterViews() {
        viewCreated = true;
        sendScreen();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mNewsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mVideosRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Both rows ask for page 1 with five items each; the results come back in the matching
        // onEventMainThread handlers.
        EventBus.getDefault().post(new HomeNewsEvent.Request(1, NEWS_COUNT));
        EventBus.getDefault().post(new HomeVideosEvent.Request(1, VIDEOS_COUNT));
        reloadMatches();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shows the loading view, which setupMatchesViewPager hides once matches arrive.
     */
    void reloadMatches() {
        mMatchesLoadingView.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new LastAndNextMatchesEvent.Request());
    }

    public void onEventMainThread(LastAndNextMatchesEvent.Response response) {
        if (response.isError()) {
            // On error the loading view is never hidden; its container is replaced by the error
            // fragment.
            showError(R.id.matches_loading, response);
        } else {
            mMatches = response.getMatches().getResults();
            setupMatchesViewPager();
        }
    }

    void setupMatchesViewPager() {
        mMatchesLoadingView.setVisibility(View.GONE);
        // The indicator takes over the pager's page-change callback, so the adapter receives page
        // changes through the indicator.
        MatchViewPagerAdapter adapter = new MatchViewPagerAdapter(getChildFragmentManager(), mMatchesViewPager, mMatches);
        mMatchesViewPager.setAdapter(adapter);
        mMatchesViewPagerIndicator.setViewPager(mMatchesViewPager);
        mMatchesViewPagerIndicator.setOnPageChangeListener(adapter);
        updateMatches();
    }

    // The cards open on the first match not yet finished
    void updateMatches() {
        // If every match is finished, the pager stays on its first page. For example, [finished,
        // finished, upcoming] selects index 2.
        for (int i = 0; i < mMatches.size(); i++) {
            if (!mMatches.get(i).isFinished()) {
                mMatchesViewPager.setCurrentItem(i);
                return;
            }
        }
    }

    public void onEventMainThread(HomeNewsEvent.Response response) {
        if (response.isError()) showError(R.id.news_loading, response);
        else setupNewsAdapter(response.getNews().getResults());
    }

    public void onEventMainThread(HomeVideosEvent.Response response) {
        if (response.isError()) showError(R.id.videos_loading, response);
        else setupVideosAdapter(response.getVideos().getResults());
    }

    void setupNewsAdapter(List<News> news) {
        mNewsLoading.setVisibility(View.GONE);
        // A new adapter is built on each response; this fragment receives item clicks through the
        // listener interfaces.
        mNewsRecycler.setAdapter(new HomeNewsAdapter(news, getActivity(), this));
    }

    void setupVideosAdapter(List<Video> videos) {
        mVideosLoading.setVisibility(View.GONE);
        mVideosRecycler.setAdapter(new HomeVideosAdapter(videos, getActivity(), this));
    }

    /**
     * Uses the activity's fragment manager, so the container id is looked up in the activity's
     * whole view hierarchy, which includes this fragment's views.
     */
    void showError(int containerId, BaseResponse response) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(containerId, ErrorSmallFragment_.builder().build().setResponse(response)).commit();
    }

    @Override
    public void onNewsClicked(long newsId) {
        // An id of -1 stands for no particular item and switches the pager to the news page. The
        // cast requires the host activity to be MainActivity.
        if (newsId == -1) {
            ((MainActivity) getActivity()).scrollToPage(MainPagerAdapter.NEWS);
        } else {
            NewsDetailActivity_.intent(getActivity()).extra("id", newsId).start();
        }
    }

    @Override
    public void onVideoClicked(Video video) {
        // A null video likewise switches to the videos page. Otherwise the video is passed to the
        // detail screen as a JSON string made by the shared Gson.
        if (video == null) {
            ((MainActivity) getActivity()).scrollToPage(MainPagerAdapter.VIDEOS);
        } else {
            VideoDetailActivity_.intent(getActivity()).extra("video", Constants.getGsonInstance().toJson(video)).start();
        }
    }

    /**
     * The reveal starts at the banner's horizontal center on its top edge, in screen coordinates.
     * A banner at x 0, y 300 and 720 wide gives [360, 300].
     */
    void openPremiereBanner() {
        int[] location = new int[2];
        mBannerPremiere.getLocationOnScreen(location);
        location[0] += mBannerPremiere.getWidth() / 2;
        PremiereActivity_.intent(getActivity()).revealStartLocation(location).start();
    }
}
