/*
 * Event pair for a championship leaderboard. The Request carries the championship id and an
 * optional phase id, and the Response holds a PaginatedResponse of Leaderboard or an error.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.Leaderboard;
import br.com.welrotec.times.data.api.type.PaginatedResponse;

public class LeaderboardEvent {

    public static class Request {

        private final long championshipId;
        /**
         * Boxed so that it can be null, matching the Long phase argument of getLeaderboards, where
         * a null phase is left out of the query.
         */
        private final Long phaseId;

        public Request(long championshipId, Long phaseId) {
            this.championshipId = championshipId;
            this.phaseId = phaseId;
        }

        public long getChampionshipId() {
            return championshipId;
        }

        public Long getPhaseId() {
            return phaseId;
        }
    }

    public static class Response extends BaseResponse {
        private final PaginatedResponse<Leaderboard> response;

        public Response(PaginatedResponse<Leaderboard> response) {
            super(null, null);
            this.response = response;
        }

        /**
         * Error form: response stays null, and the request is kept so that retry can post it
         * again.
         */
        public Response(Throwable throwable, Object request) {
            super(throwable, request);
            this.response = null;
        }

        public PaginatedResponse<Leaderboard> getResponse() {
            return response;
        }
    }

}
