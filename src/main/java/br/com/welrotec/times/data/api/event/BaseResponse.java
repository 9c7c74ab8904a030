/*
 * Base of every event Response here. It holds an optional Throwable and the request that produced
 * it, and it can post that request to an EventBus again to retry.
 */
package br.com.welrotec.times.data.api.event;

import de.greenrobot.event.EventBus;

public abstract class BaseResponse {

    private final Throwable throwable;
    private Object mRequest;

    public BaseResponse(Throwable throwable, Object request) {
        this.throwable = throwable;
        this.mRequest = request;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public boolean isError() {
        return throwable != null;
    }

    /**
     * Posts to the default EventBus. It returns false and posts nothing when no request was
     * stored, which is the case for the success constructors in this package, since they pass
     * null.
     */
    public boolean retry() {

        boolean retryExecuted = mRequest != null;

        if (retryExecuted) {
            EventBus.getDefault().post(mRequest);
        }

        return retryExecuted;
    }

    /**
     * Same as retry(), but posts to the given bus instead of the default one.
     */
    public boolean retry(EventBus eventBus) {
        boolean retryExecuted = mRequest != null;

        if (retryExecuted) {
            eventBus.post(mRequest);
        }

        return retryExecuted;
    }

    public Object getRequest() {
        return mRequest;
    }
}
