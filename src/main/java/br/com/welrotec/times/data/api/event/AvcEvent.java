/*
 * Event pair with an empty Request and a Response wrapping the imported Result, built either from
 * a failure plus its request, so that it can be retried, or from a Result, which leaves it with no
 * error.
 */
package br.com.welrotec.times.data.api.event;

import br.com.globosat.android.commons.avc.Result;

public class AvcEvent {

    public static class Request {

    }

    public static class Response extends BaseResponse {

        private final Result result;

        public Response(Throwable throwable, Request request) {
            super(throwable, request);
            this.result = null;
        }

        public Response(Result result) {
            super(null, null);
            this.result = result;
        }

        public Result getResult() {
            return result;
        }
    }
}
