/*
 * The request carries one championship id; the response holds either a paginated list of teams or,
 * on failure, the exception and request body passed to BaseResponse.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.PaginatedResponse;
import br.com.welrotec.times.data.api.type.Team;

public class TeamsOnChampionshipEvent {
	public static class Response extends BaseResponse {
		private final PaginatedResponse<Team> teams;

		/**
		 * Failure leaves teams null; the success constructor passes null for both base arguments.
		 */
		public Response(Throwable exception, Object requestBody) {
			super(exception, requestBody);
			teams = null;
		}

		public Response(PaginatedResponse<Team> teams) {
			super(null, null);
			this.teams = teams;
		}

		public PaginatedResponse<Team> getTeams() {
			return teams;
		}
	}

	public static class Request {
		private long championshipId;

		public Request(long campeonatoId) {
			this.championshipId = campeonatoId;
		}

		public long getChampionshipId() {
			return championshipId;
		}
	}
}
