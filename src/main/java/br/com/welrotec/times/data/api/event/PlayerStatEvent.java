/*
 * Event pair for player statistics of one stat type in a championship. The Request carries both
 * ids, and the Response holds a PaginatedResponse of PlayerStat or an error.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.PaginatedResponse;
import br.com.welrotec.times.data.api.type.PlayerStat;

public class PlayerStatEvent {

    public static class Request {

        /**
         * Not final, but no setter exists, so both ids are only ever set in the constructor.
         */
        private long championshipId;
        private long statTypeId;

        /**
         * The ids line up with the arguments of getPlayerStats, which sends them as campeonato and
         * tipo.
         */
        public Request(long campeonatoId, long statType) {
            this.championshipId = campeonatoId;
            this.statTypeId = statType;
        }

        public long getChampionshipId() {
            return championshipId;
        }

        public long getStatTypeId() {
            return statTypeId;
        }
    }

    public static class Response extends BaseResponse {

        private final PaginatedResponse<PlayerStat> stats;

        /**
         * Error form: stats stays null and the request is kept for retry.
         */
        public Response(Throwable throwable, Object request) {
            super(throwable, request);
            this.stats = null;
        }

        public Response(PaginatedResponse<PlayerStat> stats) {
            super(null, null);
            this.stats = stats;
        }

        public PaginatedResponse<PlayerStat> getStats() {
            return stats;
        }
    }

}
