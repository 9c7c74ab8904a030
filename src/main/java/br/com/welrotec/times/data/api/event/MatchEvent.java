/*
 * Event pair for a single match by id. The Response holds the Match on success, or a Throwable
 * together with the request so that it can be retried.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.Match;

public class MatchEvent {

    public static class Request {
        private final long id;

        public Request(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }
    }

    public static class Response extends BaseResponse {
        private final Match match;

        public Response(Match match) {
            super(null, null);
            this.match = match;
        }

        /**
         * Error form: match stays null, so callers check isError before reading getMatch.
         */
        public Response(Throwable throwable, Object request) {
            super(throwable, request);
            this.match = null;
        }

        public Match getMatch() {
            return match;
        }
    }

}
