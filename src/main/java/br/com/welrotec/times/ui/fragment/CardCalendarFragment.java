/*
 * Shows a calendar card inside the main pager, and a tap on it asks the hosting MainActivity to
 * scroll to the calendar page. The root view is tagged with the position passed in as a fragment
 * argument. Starting and stopping the fragment are reported to the application state monitor.
 */
package br.com.welrotec.times.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import br.com.welrotec.times.R;
import br.com.welrotec.times.ui.activity.MainActivity;
import br.com.welrotec.times.ui.adapter.MainPagerAdapter;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@Instrumented
@EFragment(R.layout.calendar_card)
public class CardCalendarFragment extends Fragment implements TraceFieldInterface {

    /**
     * A boxed Integer read from the fragment arguments, so it is null when the argument was never
     * set, and that null is stored on the tag as is.
     */
    @FragmentArg
    Integer myPosition;

    @ViewById(R.id.calendar_card_root)
    ViewGroup mRootView;

    @AfterViews
    void afterViews() {
        mRootView.setTag(myPosition);
        // The cast assumes the host is a MainActivity; any other host makes the click throw
        // ClassCastException.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).scrollToPage(MainPagerAdapter.CALENDAR);
            }
        });
    }

    @Override
    public void _nr_setTrace(Trace trace) {
        // No trace state is kept here
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStopped in onStop, so the monitor sees one start and one stop call
        // for each visible period.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
