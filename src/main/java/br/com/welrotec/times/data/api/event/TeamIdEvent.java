/*
 * The response holds either a paginated list of publishings or the exception and request body from
 * a failed call.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.PaginatedResponse;
import br.com.welrotec.times.data.api.type.Publishing;

public class TeamIdEvent {
	public static class Response extends BaseResponse {
		private final PaginatedResponse<Publishing> publishings;

		public Response(Throwable exception, Object requestBody) {
			super(exception, requestBody);
			publishings = null;
		}

		public Response(PaginatedResponse<Publishing> publishings) {
			super(null, null);
			this.publishings = publishings;
		}

		public PaginatedResponse<Publishing> getPublishings() {
			return publishings;
		}
	}

	/**
	 * Holds no fields, not even an id or a page number.
	 */
	public static class Request {
	}
}
