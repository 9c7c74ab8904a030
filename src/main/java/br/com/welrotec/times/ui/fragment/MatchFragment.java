/*
 * Fills a match card with a heading chosen from the match status and the match content bound into
 * a custom view. It offers two ways out: to the live match screen and to the list of the match's
 * round. The onStart and onStop overrides report to the monitoring agent's application state
 * monitor, and the empty trace hook satisfies that agent's interface.
 */
package br.com.welrotec.times.ui.fragment;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.ui.activity.MatchActivity_;
import br.com.welrotec.times.ui.activity.MatchesByRoundActivity_;
import br.com.welrotec.times.ui.view.MatchContentItemView;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@Instrumented
@EFragment(R.layout.fragment_match)
public class MatchFragment extends Fragment implements TraceFieldInterface{
    @FragmentArg
    Match myMatch;

    @FragmentArg
    Integer myPosition;

    @ViewById(R.id.match_title_container)
    ViewGroup mTitleContainer;

    @ViewById(R.id.match_live_title_container)
    ViewGroup mLiveTitleContainer;

    @ViewById(R.id.match_title)
    TextView mGameTitleTxt;

    @ViewById(R.id.match_rootview)
    LinearLayout mRootView;

    @ViewById(R.id.match_content_item_view)
    MatchContentItemView matchContentView;

    @AfterViews
    void afterViews(){
        // The position argument is stored as a tag on the root view.
        mRootView.setTag(myPosition);
        // The title container is shown, the live one hidden and any click listener cleared before
        // the status decides what to add back.
        mTitleContainer.setVisibility(View.VISIBLE);
        mLiveTitleContainer.setVisibility(View.GONE);

        mGameTitleTxt.setOnClickListener(null);

        // Finished and not-started matches get a fixed heading. Any other status gets a heading
        // and a click to the live match screen only when isOngoing holds; otherwise the title
        // keeps the text the layout gave it.
        switch (myMatch.getStatus()){
            case FINISHED:
                mGameTitleTxt.setText(R.string.last_match);
                break;
            case NOT_STARTED:
                mGameTitleTxt.setText(R.string.next_match);
                break;
            default:
                if(myMatch.isOngoing()){
                    // The string is parsed as HTML so its markup shows as styled text.
                    mGameTitleTxt.setText(Html.fromHtml(getString(R.string.watch_now)));
                    mGameTitleTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MatchActivity_.intent(getActivity())
                                .match(myMatch)
                                .start();
                        }
                    });
                }
                break;
        }
        matchContentView.bind(myMatch);
    }

    @Click(R.id.match_number)
    void goToRoundClick(){
        // Opens the round list for the match's championship, starting at this match's round.
        MatchesByRoundActivity_.intent(getActivity())
            .myChampionship(myMatch.getChampionship())
            .myCurrentRound(myMatch.getRound())
            .start();
    }

    @Override
    public void _nr_setTrace(Trace trace) {
        // No trace state is kept here
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop are passed to the agent's state monitor so it sees this fragment come and
        // go.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
