/*
 * Dialog that reports a failed request and lets the user repeat it. The caller sets the error and
 * the event to repeat before showing the dialog. The message is the generic API error unless the
 * error is a network-kind RetrofitError, which shows the no-connection text instead. The retry
 * button posts the stored event again on the default EventBus and closes the dialog.
 */
package br.com.welrotec.times.ui.fragment;

import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import br.com.welrotec.times.R;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

@EFragment(R.layout.error_dialog)
public class ErrorDialogFragment extends DialogFragment {

    @ViewById
    TextView errorMessageTxt;

    Object mTryAgainEvent;

    Throwable mError;

    /**
     * The message is chosen once, here, so setError must be called before the views bind.
     */
    @AfterViews
    void afterViews() {
        String errorMessage = getString(R.string.api_error);
        if (mError instanceof RetrofitError && ((RetrofitError) mError).getKind().equals(RetrofitError.Kind.NETWORK)) {
            errorMessage = getString(R.string.no_connection_error);
        }
        errorMessageTxt.setText(errorMessage);
    }

    public ErrorDialogFragment setOnTryAgainEvent(Object event) {
        this.mTryAgainEvent = event;
        return this;
    }

    public ErrorDialogFragment setError(Throwable error) {
        this.mError = error;
        return this;
    }

    @Click
    void tryAgain() {
        // Posts the event first and then dismisses.
        EventBus.getDefault().post(mTryAgainEvent);
        dismiss();
    }
}
