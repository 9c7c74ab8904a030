/*
 * Bundles a request for one page of scheduled matches, with two nullable filter flags, and a
 * response that holds either the paginated match list or the exception and request body handed to
 * BaseResponse.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.data.api.type.PaginatedResponse;

public class ScheduleMatchesEvent {
	public static class Response extends BaseResponse {
		private final PaginatedResponse<Match> scheduleMatches;

		/**
		 * Failure case: the match list stays null, while the success constructor passes null for
		 * both the exception and the request body.
		 */
		public Response(Throwable exception, Object requestBody) {
			super(exception, requestBody);
			scheduleMatches = null;
		}

		public Response(PaginatedResponse<Match> scheduleMatches) {
			super(null, null);
			this.scheduleMatches = scheduleMatches;
		}

		public PaginatedResponse<Match> getScheduleMatches() {
			return scheduleMatches;
		}
	}

	public static class Request {
		/**
		 * Boxed Booleans, so each flag may be null as well as true or false.
		 */
		private final Boolean last;
		private final Boolean coming;
		private final int page;

		public Request(Boolean last, Boolean coming, int page) {
			this.last = last;
			this.coming = coming;
			this.page = page;
		}

		public Boolean getLast() {
			return last;
		}

		public Boolean getComing() {
			return coming;
		}

		public int getPage() {
			return page;
		}
	}
}
