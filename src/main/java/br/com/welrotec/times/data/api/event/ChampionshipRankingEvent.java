/*
 * Event pair for team ranking statistics. The Request carries a team id and a championship id, and
 * the Response holds a PaginatedResponse of TeamStat rows or an error.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.PaginatedResponse;
import br.com.welrotec.times.data.api.type.TeamStat;

public class ChampionshipRankingEvent {

    /**
     * Both ids are set once in the constructor and never change afterwards.
     */
    public static class Request {

        private final long teamId;
        private final long championshipId;

        public Request(long teamId, long championshipId) {
            this.teamId = teamId;
            this.championshipId = championshipId;
        }

        public long getTeamId() {
            return teamId;
        }

        public long getChampionshipId() {
            return championshipId;
        }
    }

    public static class Response extends BaseResponse {

        /**
         * Package-private instead of private, so code in this package can read it without the
         * getter; it is null whenever the error constructor was used.
         */
        final PaginatedResponse<TeamStat> teamStats;

        public Response(PaginatedResponse<TeamStat> teamStats) {
            super(null, null);
            this.teamStats = teamStats;
        }

        public Response(Throwable throwable, Object request) {
            super(throwable, request);
            this.teamStats = null;
        }

        public PaginatedResponse<TeamStat> getTeamStats() {
            return teamStats;
        }
    }

}
