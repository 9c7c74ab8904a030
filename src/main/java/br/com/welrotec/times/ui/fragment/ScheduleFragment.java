/*
 * Shows a paged list of matches, past or upcoming as chosen in a spinner, fetched by posting
 * ScheduleMatchesEvent requests on the default EventBus and filled in from the responses. Changing
 * the selection resets the page counter, clears the list and requests page 1 again; scrolling to
 * the end requests the next page while hasNextPage holds. A response for the old selection may
 * still arrive after a change, so staleResponses counts how many incoming responses to drop.
 * Screen views are tracked per spinner position while the fragment is visible.
 */
package br.com.welrotec.times.ui.fragment;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.event.ScheduleMatchesEvent;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.ui.adapter.MatchAdapter;
import br.com.welrotec.times.ui.adapter.MatchSpinnerAdapter;
import br.com.welrotec.times.util.DrawableUtils;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_schedule)
public class ScheduleFragment extends BaseFragment
        implements AdapterView.OnItemSelectedListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    @Bean
    MatchAdapter adapter;

    @Bean
    MatchSpinnerAdapter spinnerAdapter;

    @ViewById
    Spinner matchesSelector;

    @ViewById
    ListView matchList;

    @ViewById
    CircularProgressBar progress;

    View loadingIndicator;
    /**
     * False while a request is outstanding; setUp sets it back to true when the page arrives.
     */
    private boolean loading = true;

    int page = 1;
    boolean hasNextPage = false;
    int staleResponses = 0;  // answers still on their way for an earlier selection

    void trackGA(int pos) {
        // Position 0 is the past-games view and 1 the upcoming one; other positions are not
        // tracked.
        switch (pos) {
            case 0:
                ga.trackScreen(R.string.ga_calendar_last_games);
                break;
            case 1:
                ga.trackScreen(R.string.ga_calendar_next_games);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The spinner may not be bound yet when this hint arrives.
        if (isVisibleToUser && matchesSelector != null) {
            trackGA(matchesSelector.getSelectedItemPosition());
        }
    }

    @Override
    @AfterViews
    void afterViews() {
        EventBus.getDefault().register(this);

        loadingIndicator = getActivity().getLayoutInflater().inflate(R.layout.bottom_loading,
                matchList, false);
        matchList.setOnScrollListener(this);

        matchesSelector.setAdapter(spinnerAdapter);
        matchesSelector.setOnItemSelectedListener(this);

        // setBackground exists from API 16; older versions get the same tinted drawable through
        // the deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            matchesSelector.setBackground(DrawableUtils
                    .getTintedDrawable(getResources(), R.drawable.abc_spinner_mtrl_am_alpha,
                            R.color.color_primary_dark));
        } else {
            matchesSelector.setBackgroundDrawable(DrawableUtils
                    .getTintedDrawable(getResources(), R.drawable.abc_spinner_mtrl_am_alpha,
                            R.color.color_primary_dark));
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (getUserVisibleHint()) {
            trackGA(position);
        }
        // An outstanding request's response belongs to the previous selection and must be
        // discarded: selecting upcoming while past page 1 is pending makes staleResponses 1, and
        // that response is dropped.
        if (!loading) staleResponses++;
        page = 1;
        progress.setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.GONE);
        adapter.clear();
        // Position 0 asks for past matches, sent as first flag true and second null; position 1
        // sends the reverse. Past matches are shown in inverse order.
        adapter.setInverseOrder(position == 0);
        EventBus.getDefault().post(
                new ScheduleMatchesEvent.Request(position == 0 ? true : null,
                        position == 1 ? true : null,
                        page++));
        // Marks the first-page request as outstanding; page is now 2.
        loading = false;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ScheduleMatchesEvent.Response response) {
        // Each dropped response uses up one count, and results are shown again only once the count
        // is back to zero.
        if (staleResponses > 0) {
            staleResponses--;
            return;
        }
        if (!response.isError()) {
            hasNextPage = response.getScheduleMatches().getNext() != null;
            setUp(response.getScheduleMatches().getResults());
        } else {
            addErrorFragment(response, EventBus.getDefault());
        }
    }

    void setUp(List<Match> results) {
        loadingIndicator.setVisibility(View.VISIBLE);
        // First response only: the footer must be added before setAdapter on older ListView
        // versions, and the adapter is emptied before the first page goes in.
        if (matchList.getAdapter() == null) {
            matchList.addFooterView(loadingIndicator);
            matchList.setAdapter(adapter);
            adapter.clear();
        }
        // When there are no more pages, the footer row stays but its spinner is hidden.
        if (!hasNextPage) {
            loadingIndicator.setVisibility(View.GONE);
        }
        progress.setVisibility(View.GONE);
        adapter.setInverseOrder(matchesSelector.getSelectedItemPosition() == 0);
        adapter.addMatches(results);
        // A click listener is set only for the past-matches position and removed for any other.
        matchList.setOnItemClickListener(
                matchesSelector.getSelectedItemPosition() == 0 ? this : null);
        loading = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Same end-of-list test as the news list, first visible plus visible count reaching the
        // total with the footer included; an invalid spinner position means there is no selection
        // to page through.
        if (loading && visibleItemCount + firstVisibleItem >= totalItemCount
                && matchesSelector.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
            if (page > 0 && hasNextPage) {
                // Cleared before posting so later scroll callbacks do not request the same page
                // again.
                loading = false;
                EventBus.getDefault().post(
                        new ScheduleMatchesEvent.Request(
                                matchesSelector.getSelectedItemPosition() == 0 ? true : null,
                                matchesSelector.getSelectedItemPosition() == 1 ? true : null,
                                page++));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
