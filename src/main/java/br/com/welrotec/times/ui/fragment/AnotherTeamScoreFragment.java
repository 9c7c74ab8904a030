/*
 * Shows the live scores of the match held by MatchActivity. When the views are ready, the fragment
 * registers on the default EventBus and posts two requests: one for the match and one for the
 * first page of scores. Further score pages are requested one by one while a response reports a
 * next page. The flags matchReady and scoresReady let whichever side finishes second call setUp,
 * which builds the adapter. An error in either response hides the progress bar and shows the empty
 * message.
 */
package br.com.welrotec.times.ui.fragment;

import android.graphics.PorterDuff;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.event.LiveScoreEvent;
import br.com.welrotec.times.data.api.event.MatchEvent;
import br.com.welrotec.times.data.api.type.LiveScore;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.ui.activity.MatchActivity;
import br.com.welrotec.times.ui.adapter.AnotherTeamScoreAdapter;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@Instrumented
@EFragment(R.layout.fragment_another_team_score)
public class AnotherTeamScoreFragment extends Fragment {
    @ViewById
    View background;
    @ViewById
    TextView emptyMessage;
    @ViewById
    RecyclerView scores;
    @ViewById
    CircularProgressBar progress;

    Match match = null;
    List<LiveScore> liveScores = new ArrayList<LiveScore>();
    int page = 1;
    boolean matchReady = false;
    boolean scoresReady = false;

    @AfterViews
    void afterViews() {
        // The check matters because afterViews can run again when the view is recreated while the
        // fragment is still registered, and registering twice would fail.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // a new view loads the scores from the first page again
        page = 1;
        liveScores.clear();
        // Both flags are cleared so that results from an earlier view cannot make setUp run before
        // the new match and score data arrive.
        matchReady = scoresReady = false;

        EventBus.getDefault().post(new MatchEvent.Request(((MatchActivity)getActivity()).getMatch().getId()));
        // The post-increment sends page 1 and leaves page at 2 for the next request.
        EventBus.getDefault().post(new LiveScoreEvent.Request(((MatchActivity) getActivity()).getMatch().getId(), page++));

        scores.setHasFixedSize(true);
        scores.setLayoutManager(new LinearLayoutManager(getActivity()));

        background.setVisibility(View.GONE);
        // Tints the indeterminate spinner with the app's primary color.
        progress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_primary), PorterDuff.Mode.SRC_IN);
    }

    public void onEventMainThread(MatchEvent.Response response) {
        if(response.isError()) {
            progress.setVisibility(View.GONE);
            emptyMessage.setVisibility(View.VISIBLE);
            return;
        }

        match = response.getMatch();

        // If all score pages have already arrived, this response completes setup. Otherwise the
        // flag marks the match as ready and the last score page calls setUp later.
        if(scoresReady) {
            setUp();
        } else {
            matchReady = true;
        }
    }

    /**
     * Runs only once both the match and the full liveScores list are present. An adapter with zero
     * items shows the empty message instead of the list.
     */
    private void setUp() {
        progress.setVisibility(View.GONE);

        AnotherTeamScoreAdapter adapter = new AnotherTeamScoreAdapter(getActivity(), match, liveScores);

        if (adapter.getItemCount() == 0) {
            emptyMessage.setVisibility(View.VISIBLE);
        } else {
            background.setVisibility(View.VISIBLE);
            scores.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroy() {
        // Registration lasts until the fragment is destroyed, which pairs with the guarded
        // register in afterViews.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    public void onEventMainThread(LiveScoreEvent.Response response) {
        if(response.isError()) {
            progress.setVisibility(View.GONE);
            emptyMessage.setVisibility(View.VISIBLE);
            return;
        }

        // Results from each page build up in liveScores, which is cleared only when afterViews
        // runs.
        liveScores.addAll(response.getResponse().getResults());

        // Example: page 1 reports a next page, so page 2 is requested and page becomes 3. The
        // first response with a null next ends the fetching and moves on to setup.
        if(response.getResponse().getNext() != null) {
            EventBus.getDefault().post(new LiveScoreEvent.Request(((MatchActivity)getActivity()).getMatch().getId(), page++));
        } else {
            if(matchReady) {
                setUp();
            } else {
                scoresReady = true;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports fragment start and stop to New Relic's ApplicationStateMonitor as activity start
        // and stop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
