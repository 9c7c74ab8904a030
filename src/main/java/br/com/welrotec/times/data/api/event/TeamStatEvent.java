/*
 * The request names a championship and a stat type by id; the response holds either a paginated
 * list of team stats or the exception and request body given to BaseResponse.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.PaginatedResponse;
import br.com.welrotec.times.data.api.type.TeamStat;

public class TeamStatEvent {
	public static class Response extends BaseResponse {
		private final PaginatedResponse<TeamStat> stats;

		public Response(Throwable exception, Object requestBody) {
			super(exception, requestBody);
			this.stats = null;
		}

		public Response(PaginatedResponse<TeamStat> stats) {
			super(null, null);
			this.stats = stats;
		}

		public PaginatedResponse<TeamStat> getStats() {
			return stats;
		}
	}

	public static class Request {
		private long championshipId;
		private long statTypeId;

		/**
		 * Stores both ids as given, with no range check; the first parameter feeds championshipId.
		 */
		public Request(long campeonatoId, long statTypeId) {
			this.championshipId = campeonatoId;
			this.statTypeId = statTypeId;
		}

		public long getChampionshipId() {
			return championshipId;
		}

		public long getStatTypeId() {
			return statTypeId;
		}
	}
}
