/*
 * Event pair for loading a PaginatedResponse of championships. The empty Request triggers the
 * load, and the Response holds either the page or an error.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.Championship;
import br.com.welrotec.times.data.api.type.PaginatedResponse;

public class ChampionshipListEvent {

    public static class Response extends BaseResponse {

        private final PaginatedResponse<Championship> championships;

        /**
         * Error form: it keeps the request so that retry can post it again, and championships
         * stays null.
         */
        public Response(Throwable throwable, Object request) {
            super(throwable, request);
            this.championships = null;
        }

        public Response(PaginatedResponse<Championship> championships) {
            super(null, null);
            this.championships = championships;
        }

        public PaginatedResponse<Championship> getChampionships() {
            return championships;
        }
    }

    public static class Request {

    }

}
