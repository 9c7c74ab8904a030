/*
 * Event pair for a team's last and next matches. The Request has no fields, and the Response holds
 * a PaginatedResponse of Match or an error that keeps the request for retry.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.data.api.type.PaginatedResponse;

public class LastAndNextMatchesEvent {

    public static class Request {
    }

    public static class Response extends BaseResponse {
        private final PaginatedResponse<Match> matches;

        public Response(Throwable throwable, Object request) {
            super(throwable, request);
            this.matches = null;
        }

        /**
         * Success form: it passes no throwable and no request, so isError is false and retry posts
         * nothing.
         */
        public Response(PaginatedResponse<Match> matches) {
            super(null, null);
            this.matches = matches;
        }

        public PaginatedResponse<Match> getMatches() {
            return matches;
        }
    }
}
