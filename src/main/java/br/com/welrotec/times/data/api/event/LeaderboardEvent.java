package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.Leaderboard;
import br.com.welrotec.times.data.api.type.PaginatedResponse;

public class LeaderboardEvent {

    public static class Request {

        private final long championshipId;
        private final Long roundId;

        public Request(long championshipId, Long roundId) {
            this.championshipId = championshipId;
            this.roundId = roundId;
        }

        public long getChampionshipId() {
            return championshipId;
        }

        public Long getRoundId() {
            return roundId;
        }
    }

    public static class Response extends BaseResponse {
        private final PaginatedResponse<Leaderboard> response;

        public Response(PaginatedResponse<Leaderboard> response) {
            super(null, null);
            this.response = response;
        }

        public Response(Throwable throwable, Object request) {
            super(throwable, request);
            this.response = null;
        }

        public PaginatedResponse<Leaderboard> getResponse() {
            return response;
        }
    }

}
