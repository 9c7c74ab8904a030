/*
 * Event pair for banner ad HTML: the empty Request is posted, and the Response holds either the
 * HTML string or a Throwable together with the request that retry can post again.
 */
package br.com.welrotec.times.data.api.event;

public class BannerAdRequest {

    public static class Response extends BaseResponse {

        private final String html;


        public Response(Throwable throwable, Object request) {
            super(throwable, request);
            this.html = null;
        }

        public Response(String html) {
            super(null, null);
            this.html = html;
        }

        public String getHtml() {
            return html;
        }
    }

    public static class Request {

    }

}
