/*
 * Event pair for the paged matches of one championship round. The Request carries the championship
 * id, round and page, and the Response holds a PaginatedResponse of Match or an error.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.data.api.type.PaginatedResponse;

public class MatchesByRoundEvent {

    /**
     * The three values line up with the arguments of getMatchesByRound, which sends them as
     * campeonato, rodada and page.
     */
    public static class Request {

        private final long championshipId;
        private final long round;
        private final int page;

        public Request(long championshipId, long round, int page) {
            this.championshipId = championshipId;
            this.round = round;
            this.page = page;
        }

        public long getChampionshipId() {
            return championshipId;
        }

        public long getRound() {
            return round;
        }

        /**
         * Returns the page number stored at construction; this Request has no setter, so asking
         * for another page means posting a new Request.
         */
        public int getPage() {

            return page;
        }
    }

    public static class Response extends BaseResponse {

        private final PaginatedResponse<Match> matchesByRound;

        /**
         * Error form: matchesByRound stays null and the request is kept, so retry can re-post the
         * same round and page.
         */
        public Response(Throwable throwable, Object request) {
            super(throwable, request);
            this.matchesByRound = null;
        }

        public Response(PaginatedResponse<Match> matchesByRound) {
            super(null, null);
            this.matchesByRound = matchesByRound;
        }

        public PaginatedResponse<Match> getMatchesByRound() {
            return matchesByRound;
        }
    }

}
