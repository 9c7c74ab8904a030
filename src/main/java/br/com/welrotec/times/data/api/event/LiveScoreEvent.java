/*
 * Event pair for the paged live commentary of one match. The Request carries the match id and
 * page, and the Response holds a PaginatedResponse of LiveScore or an error.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.LiveScore;
import br.com.welrotec.times.data.api.type.PaginatedResponse;

public class LiveScoreEvent {

    /**
     * matchId and page line up with the two arguments of getLiveScore, which sends them as partida
     * and page.
     */
    public static class Request {

        private final long matchId;
        private final int page;

        public Request(long matchId, int page) {
            this.matchId = matchId;
            this.page = page;
        }

        public long getMatchId() {
            return matchId;
        }

        public int getPage() {
            return page;
        }
    }

    public static class Response extends BaseResponse {

        private final PaginatedResponse<LiveScore> response;

        /**
         * Error form: response stays null and the request is kept, so retry can re-post the same
         * page for the same match.
         */
        public Response(Throwable throwable, Object request) {
            super(throwable, request);
            this.response = null;
        }

        public Response(PaginatedResponse<LiveScore> response) {
            super(null, null);
            this.response = response;
        }

        public PaginatedResponse<LiveScore> getResponse() {
            return response;
        }
    }

}
