/*
 * Shows a paged news list. Each page is requested by posting NewsListEvent.Request on the default
 * EventBus, and the matching Response arrives in onEventMainThread, which appends the results
 * through setUp. The loading flag and hasNextPage together gate onScroll, so only one further page
 * is asked for at a time and none after the last. On the first page it compares the results with
 * the stored timestamp of the newest news seen before, shows how many items are newer, and fades
 * that banner out on the next scroll. A screen view is tracked once the fragment is both visible
 * and has its views.
 */
package br.com.welrotec.times.ui.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.data.api.event.NewsListEvent;
import br.com.welrotec.times.data.api.type.News;
import br.com.welrotec.times.ui.activity.NewsDetailActivity_;
import br.com.welrotec.times.ui.adapter.NewsListAdapter;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_news)
public class NewsFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    @Bean
    NewsListAdapter adapter;

    @ViewById
    TextView newItems;

    @ViewById
    ListView newsList;

    @ViewById
    CircularProgressBar progress;

    @AnimationRes(R.anim.fade_out)
    Animation fadeOut;

    @Pref
    TimesPref_ prefs;
    /**
     * Screen tracking needs both flags; the visibility hint and view creation can arrive in either
     * order, so each callback sets its flag and calls sendScreen.
     */
    boolean fragVisible;
    boolean viewCreated;

    View loadingIndicator;

    /**
     * True when a further page may be requested; onScroll clears it when it posts a request, and
     * setUp sets it again once that page has been added.
     */
    private boolean loading = true;
    /**
     * Next page number to request; afterViews sends page 1 and leaves this at 2.
     */
    int page = 1;
    boolean hasNextPage = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fragVisible = isVisibleToUser;
        if (isVisibleToUser) sendScreen();
    }

    public void sendScreen() {
        if (fragVisible && viewCreated) {
            ga.trackScreen(R.string.ga_news);
        }
    }

    @Override
    @AfterViews
    void afterViews() {
        super.afterViews();
        viewCreated = true;
        sendScreen();
        // afterViews can run again when the view is recreated, and EventBus throws if the same
        // subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        loadingIndicator = getActivity().getLayoutInflater().inflate(R.layout.bottom_loading,
                newsList, false);

        newsList.setDivider(getResources().getDrawable(android.R.color.transparent));
        newsList.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.internal_padding));

        newsList.setOnItemClickListener(this);
        newsList.setOnScrollListener(this);
        EventBus.getDefault().post(new NewsListEvent.Request(page++));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(NewsListEvent.Response response) {
        if (!response.isError()) {
            // A non-null next link means the server has more pages.
            hasNextPage = response.getNews().getNext() != null;
            setUp(response.getNews().getResults());
        } else {
            addErrorFragment(response, EventBus.getDefault());
        }
    }

    void setUp(List<News> results) {
        // The response can arrive after the fragment has been detached, when its resources and
        // views can no longer be used.
        if (!isAdded()) return;
        // Only the first page sets up the list; the footer is added before setAdapter because
        // ListView on older Android versions accepts footers only before an adapter is set.
        if (newsList.getAdapter() == null) {
            newsList.addFooterView(loadingIndicator);
            newsList.setAdapter(adapter);
            showNewerItems(results);
        }
        // Once the last page is in, the bottom spinner footer is removed so no loading row is left
        // at the end.
        if (!hasNextPage) {
            newsList.removeFooterView(loadingIndicator);
        }
        progress.setVisibility(View.GONE);
        adapter.addAll(results);
        loading = true;
    }

    private void showNewerItems(List<News> results) {
        // Publish time in milliseconds of the newest item saved on an earlier first load; a value
        // of 0 skips the counter.
        long last = prefs.lastNews().get();
        if (last != 0) {
            // count the news newer than the last one seen
            int counter = 0;
            for (News news : results) {
                // Results come newest first, so counting stops at the item seen last time: if it
                // is the third result, counter ends at 2. If it is not in this page, every result
                // is counted.
                if (news.getDate().getTime() == last) break;
                ++counter;
            }
            if (counter > 0) {
                newItems.setText(getResources()
                        .getQuantityString(R.plurals.news, counter, counter));
                newItems.setVisibility(View.VISIBLE);
            }
        }
        // The newest item's time is saved for the next comparison.
        if (!results.isEmpty()) prefs.lastNews().put(results.get(0).getDate().getTime());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        News news = adapter.getItem(position);
        NewsDetailActivity_.intent(getActivity()).extra("id", news.getId()).start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Any scroll dismisses the new-items banner.
        hideCounterMessages();

        // Fires when the last visible row reaches the end, footer included: first 8, visible 5,
        // total 13 gives 13 >= 13. Clearing loading keeps repeated scroll callbacks from sending
        // the same page again.
        if (loading && visibleItemCount + firstVisibleItem >= totalItemCount) {
            loading = false;
            if (page > 0 && hasNextPage) {
                EventBus.getDefault().post(new NewsListEvent.Request(page++));
            }
        }
    }

    private void hideCounterMessages() {
        // Runs only while the banner is showing; it becomes GONE only when the fade-out ends, so
        // the animation is seen first.
        if (newItems != null && newItems.getVisibility() != View.GONE) {
            newItems.startAnimation(fadeOut);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    newItems.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }
}
