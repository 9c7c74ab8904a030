/*
 * Base for the app's fragments. It injects analytics and a view id generator, gives the view
 * tagged errorContainer a unique id so an ErrorFragment can be placed into it on a failed
 * response, and reports start and stop to New Relic's ApplicationStateMonitor.
 */
package br.com.welrotec.times.ui.fragment;

import android.support.v4.app.Fragment;

import br.com.welrotec.times.R;
import br.com.welrotec.times.analytics.GA;
import br.com.welrotec.times.data.api.event.BaseResponse;
import br.com.welrotec.times.util.ViewId;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@SuppressWarnings("ConstantConditions")
@EFragment
@Instrumented
public class BaseFragment extends Fragment {
    @Bean
    GA ga;

    @Bean
    ViewId mViewIdGenerator;

    int mErrorContainerId;

    /**
     * This method has no AfterViews annotation here; subclasses call it through super. The layout
     * must contain a view tagged with the errorContainer string, or findViewWithTag returns null
     * and setId throws.
     */
    void afterViews() {
        mErrorContainerId = mViewIdGenerator.getUniqueId();
        getView().findViewWithTag(getString(R.string.errorContainer)).setId(mErrorContainerId);
    }

    public void addErrorFragment(BaseResponse response, EventBus eventBus) {
        // Zero is the int default, meaning no id has been given yet, so the container is assigned
        // an id here when afterViews never did it.
        if(mErrorContainerId == 0) {
            mErrorContainerId = mViewIdGenerator.getUniqueId();
            getView().findViewWithTag(getString(R.string.errorContainer)).setId(mErrorContainerId);
        }

        ErrorFragment fragment = ErrorFragment_.builder().build().setResponse(response).setEventBus(eventBus);
        // The ErrorFragment takes the place of whatever sits in the container in the activity's
        // fragment manager; commit applies the change asynchronously.
        getActivity().getSupportFragmentManager().beginTransaction().replace(mErrorContainerId, fragment).commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
