/*
 * Event pair for one match's per-player statistics. It has the same shape as MatchStatsEvent, and
 * the distinct class is what lets EventBus subscribers tell the two kinds of result apart.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.MatchStats;
import br.com.welrotec.times.data.api.type.PaginatedResponse;

public class MatchStatsByPlayerEvent {

    public static class Request {

        /**
         * Set only in the constructor; it lines up with the single matchId argument of
         * getMatchStatsByPlayer.
         */
        private final long matchId;

        public Request(long matchId) {
            this.matchId = matchId;
        }

        public long getMatchId() {
            return matchId;
        }
    }

    public static class Response extends BaseResponse {
        private final PaginatedResponse<MatchStats> matchStats;

        public Response(PaginatedResponse<MatchStats> matchStatsPaginatedResponse) {
            super(null, null);
            this.matchStats = matchStatsPaginatedResponse;
        }

        /**
         * Error form: matchStats stays null and the request is kept for retry.
         */
        public Response(Throwable throwable, Object request) {
            super(throwable, request);
            this.matchStats = null;
        }

        public PaginatedResponse<MatchStats> getMatchStats() {
            return matchStats;
        }
    }

}
