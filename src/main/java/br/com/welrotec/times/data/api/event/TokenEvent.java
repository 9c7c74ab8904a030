/*
 * The response holds either an AuthResponse or the exception and request body of a failed call;
 * the request carries no fields.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.AuthResponse;

public class TokenEvent {
	public static class Response extends BaseResponse {
		private final AuthResponse auth;

		public Response(AuthResponse auth) {
			super(null, null);
			this.auth = auth;
		}

		public Response(Throwable exception, Object requestBody) {
			super(exception, requestBody);
			auth = null;
		}

		public AuthResponse getAuth() {
			return auth;
		}
	}

	public static class Request {
	}
}
