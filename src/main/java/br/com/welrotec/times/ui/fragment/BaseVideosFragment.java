/*
 * Base for paginated video grids. afterViews registers on the EventBus, sets up a two-column grid
 * and calls loadVideos. That method is empty here, so an override decides which request is sent.
 * Each VideosListEvent.Response either appends a page to the adapter or shows an ErrorFragment.
 * Reaching the bottom of the grid calls loadVideos again while a next page exists. The first page
 * also counts videos newer than the last one seen, using a timestamp kept in prefs.
 */
package br.com.welrotec.times.ui.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.analytics.GA;
import br.com.welrotec.times.data.Constants;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.data.api.event.VideosListEvent;
import br.com.welrotec.times.data.api.type.PaginatedResponse;
import br.com.welrotec.times.data.api.type.Video;
import br.com.welrotec.times.ui.activity.VideoDetailActivity_;
import br.com.welrotec.times.ui.adapter.VideoGridAdapter;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment
public class BaseVideosFragment extends BaseFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    @ViewById
    GridViewWithHeaderAndFooter videosList;

    @ViewById
    TextView emptyMessage;

    @ViewById
    CircularProgressBar progress;

    @ViewById
    TextView newItems;

    @AnimationRes(R.anim.fade_out)
    Animation fadeOut;

    @Bean
    VideoGridAdapter adapter;

    @Bean
    GA ga;

    int page = 1;
    boolean hasNextPage = false;
    /**
     * While true, reaching the end of the grid may start one load. It turns false when a load is
     * triggered and true again when a page arrives, which limits it to one request per arrival at
     * the bottom.
     */
    private boolean loading = true;

    @Pref
    TimesPref_ prefs;

    /**
     * Footer with a spinner, shown at the bottom of the grid while more pages remain.
     */
    View loadingIndicator;

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    void afterViews() {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setupViews();

        loadVideos();
    }

    void setupViews() {
        // The footer is inflated with the grid as parent so it gets layout params, but it is not
        // attached yet; addVideosToAdapter adds it.
        loadingIndicator = getActivity().getLayoutInflater().inflate(R.layout.bottom_loading, videosList, false);
        videosList.setNumColumns(2);
        videosList.setOnItemClickListener(this);
        videosList.setOnScrollListener(this);
    }

    void loadVideos() {
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(VideosListEvent.Response response) {
        if (!response.isError()) {
            addVideosToAdapter(response.getVideos());
        } else {
            addErrorFragment(response, EventBus.getDefault());
        }
    }

    void addVideosToAdapter(PaginatedResponse<Video> videos) {
        // A null next link marks the last page.
        hasNextPage = videos.getNext() != null;

        // The adapter is null only for the first response. So the footer, the adapter and the
        // newer-items check are set up once; later pages only append.
        if (videosList.getAdapter() == null) {
            videosList.addFooterView(loadingIndicator);
            videosList.setAdapter(adapter);

            if (videos.getResults() != null && videos.getResults().size() > 0) {
                showNewerItems(videos.getResults());
            } else {
                emptyMessage.setVisibility(View.VISIBLE);
            }
        }

        if (!hasNextPage) {
            videosList.removeFooterView(loadingIndicator);
        }

        progress.setVisibility(View.GONE);
        // Results are appended on every page, including the first, after the adapter is in place.
        adapter.addAll(videos.getResults());
        loading = true;
    }

    private void showNewerItems(List<Video> videos) {
        // A stored value of 0 skips the count, so no banner shows until a timestamp has been
        // saved.
        long last = prefs.lastVideos().get();
        if (last != 0) {
            int count = 0;
            // Counts the videos ahead of the one whose date equals the stored timestamp. Example:
            // if the stored video is third, count is 2 and the banner reads as two videos. If no
            // date matches, count equals the list size.
            for(Video v : videos) {
                if(v.getDate().getTime() == last) {
                    break;
                }
                count++;
            }

            if(count > 0) {
                newItems.setText(getResources().getQuantityString(R.plurals.videos, count, count));
                newItems.setVisibility(View.VISIBLE);
            }
        }

        // The first result's timestamp is saved, so on the next visit the items ahead of it count
        // as new. This needs a non-empty list, which the caller checks.
        prefs.lastVideos().put(videos.get(0).getDate().getTime());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Video video = adapter.getItem(position);
        // The video is passed to the detail screen as a Gson JSON string extra.
        VideoDetailActivity_.intent(getActivity())
                .extra("video", Constants.getGsonInstance().toJson(video))
                .start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Any scroll fades out the new-items banner.
        hideCounterMessages();

        if (loading) {
            // Example: firstVisibleItem 10 plus visibleItemCount 6 against totalItemCount 16 means
            // the last item is on screen.
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                loading = false;
                if (page > 0 && hasNextPage) {
                    loadVideos();
                }
            }
        }
    }

    private void hideCounterMessages() {
        // The banner is set to GONE only when the fade ends, so the animation stays visible; once
        // it is GONE, later scrolls do nothing here.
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
