/*
 * Event pair for the paged news list. The Request carries only a page number, and the Response
 * holds a PaginatedResponse of News or an error.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.News;
import br.com.welrotec.times.data.api.type.PaginatedResponse;

public class NewsListEvent {

    /**
     * Only page is carried, matching the single-argument getNews overload, which sends no
     * page_size.
     */
    public static class Request {

        private final int page;

        public Request(int page) {
            this.page = page;
        }

        public int getPage() {
            return page;
        }
    }

    public static class Response extends BaseResponse {

        private final PaginatedResponse<News> news;


        public Response(PaginatedResponse<News> news) {
            super(null, null);
            this.news = news;
        }

        /**
         * Error form: news stays null and the request is kept for retry.
         */
        public Response(Throwable throwable, Object request) {
            super(throwable, request);
            this.news = null;
        }

        public PaginatedResponse<News> getNews() {
            return news;
        }
    }

}
