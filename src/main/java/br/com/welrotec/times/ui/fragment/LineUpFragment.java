/*
 * Shows the line-up of the match opened in the hosting MatchActivity. Once the views exist, it
 * posts a match request with that match's id on the EventBus. It then fills the RecyclerView from
 * the response and hands the fetched match back to the activity. A screen name built from the
 * championship and team names is sent when the view exists and the fragment is visible.
 */
package br.com.welrotec.times.ui.fragment;

import android.graphics.PorterDuff;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.analytics.GA;
import br.com.welrotec.times.data.api.event.MatchEvent;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.ui.activity.MatchActivity;
import br.com.welrotec.times.ui.adapter.LineUpAdapter;
import br.com.welrotec.times.ui.decorator.SimpleDividerItemDecoration;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_line_up)
public class LineUpFragment extends BaseFragment {

    /**
     * Used only for the screen name; the request uses the id of the activity's match instead.
     */
    @FragmentArg
    Match match;

    @ViewById
    RecyclerView lineUp;

    @ViewById(R.id.progress)
    CircularProgressBar circularProgressBar;

    /**
     * Both flags must be true for sendScreen to send; each of setUserVisibleHint and afterViews
     * sets its own flag and then tries.
     */
    boolean viewCreated, fragVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.fragVisible = isVisibleToUser;
        if (isVisibleToUser) sendScreen();
    }

    /**
     * Example: home "Alpha" and away "Beta" give teams "Alpha_Beta". That string and the
     * championship name go into the live line-up format when isOngoing is true, and into the past
     * line-up format otherwise.
     */
    public void sendScreen() {
        if (fragVisible && viewCreated) {
            String championship = match.getChampionship().getName();
            String teams = match.getHomeTeam().getName() + "_" + match.getAwayTeam().getName();
            String screen = match.isOngoing() ? String.format(getString(R.string.ga_livematch_lineup), championship, teams) :
                    String.format(getString(R.string.ga_pastmatch_lineup), championship, teams);
            ga.trackScreen(screen);
        }
    }

    @Bean
    GA ga;

    @AfterViews
    void afterViews() {
        super.afterViews();
        viewCreated = true;
        sendScreen();
        EventBus.getDefault().register(LineUpFragment.this);
        // Registered before posting, so a response delivered straight away still finds this
        // subscriber.
        EventBus.getDefault().post(new MatchEvent.Request(((MatchActivity) getActivity()).getMatch().getId()));
        circularProgressBar.getIndeterminateDrawable().setColorFilter(getResources()
                .getColor(R.color.color_primary), PorterDuff.Mode.SRC_IN);
        // Tells RecyclerView that item changes do not change its own size, so it can skip relaying
        // out the list itself.
        lineUp.setHasFixedSize(true);
        lineUp.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        lineUp.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * On success the adapter is replaced with one built from the fetched match. setUpData is
     * skipped when getActivity returns null, that is, when the fragment is no longer attached.
     */
    public void onEventMainThread(MatchEvent.Response response) {
        if (!response.isError()) {
            lineUp.setAdapter(new LineUpAdapter(getActivity(), response.getMatch()));
            if (getActivity() != null)
                ((MatchActivity) getActivity()).setUpData(response.getMatch());
        } else addErrorFragment(response, EventBus.getDefault());
    }
}
