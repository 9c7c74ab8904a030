/*
 * Shows an error panel for a failed response, with a button to retry. The message defaults to the
 * generic API error and switches to the no-connection text when the response's throwable is a
 * Retrofit network error. Tapping try again retries the response, passing the EventBus when one
 * was set, and then removes this fragment from its activity.
 */
package br.com.welrotec.times.ui.fragment;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.event.BaseResponse;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

@Instrumented
@EFragment(R.layout.error_dialog)
public class ErrorFragment extends Fragment implements TraceFieldInterface {

    @ViewById
    TextView errorMessageTxt;

    EventBus mBus;

    /**
     * Set through setResponse before the view is created; afterViews reads it once to pick the
     * message.
     */
    BaseResponse mResponse;

    @AfterViews
    void afterViews() {
        String errorMessage = getResources().getString(R.string.api_error);
        Throwable throwable = null;
        if (mResponse != null) throwable = mResponse.getThrowable();
        // Only a RetrofitError of kind NETWORK changes the text; other kinds, other throwables or
        // no response keep the generic API message.
        if (throwable != null && throwable instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) throwable;
            if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                errorMessage = getString(R.string.no_connection_error);
            }
        }
        errorMessageTxt.setText(errorMessage);
    }

    public ErrorFragment setResponse(BaseResponse response) {
        this.mResponse = response;
        return this;
    }

    public ErrorFragment setEventBus(EventBus bus) {
        this.mBus = bus;
        return this;
    }

    @Click
    void tryAgain() {
        // Without a bus the response's no-argument retry is called; with a bus, the bus is handed
        // to retry.
        if(mBus == null) {
            if(mResponse != null) mResponse.retry();
        } else {
            mResponse.retry(mBus);
        }
        // The panel is removed at once, without waiting for the retried request to finish.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void _nr_setTrace(Trace trace) {
        // No trace state is kept here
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
