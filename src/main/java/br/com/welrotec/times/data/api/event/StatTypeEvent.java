/*
 * Pairs a request keyed by one championship id with a response holding either a paginated list of
 * stat types or the exception and request body given to BaseResponse.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.PaginatedResponse;
import br.com.welrotec.times.data.api.type.StatType;

public class StatTypeEvent {
	public static class Response extends BaseResponse {
		private final PaginatedResponse<StatType> statTypes;

		/**
		 * On failure statTypes is null; the success path passes a null exception and body up.
		 */
		public Response(Throwable exception, Object requestBody) {
			super(exception, requestBody);
			statTypes = null;
		}

		public Response(PaginatedResponse<StatType> statTypes) {
			super(null, null);
			this.statTypes = statTypes;
		}

		public PaginatedResponse<StatType> getStatTypes() {
			return statTypes;
		}
	}

	public static class Request {
		private long championshipId;

		public Request(long championshipId) {
			this.championshipId = championshipId;
		}

		public long getChampionshipId() {
			return championshipId;
		}
	}
}
