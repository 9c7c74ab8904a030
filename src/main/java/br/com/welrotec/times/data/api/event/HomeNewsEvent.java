/*
 * Event pair for the home screen's paged news. The Request carries page and pageSize, and the
 * Response holds a PaginatedResponse of News or an error that can be retried.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.News;
import br.com.welrotec.times.data.api.type.PaginatedResponse;

public class HomeNewsEvent {

    /**
     * page and pageSize match the two int arguments of the paged getNews overload, which sends
     * them as page and page_size.
     */
    public static class Request {

        private final int page;
        private final int pageSize;

        public Request(int page, int pageSize) {
            this.page = page;
            this.pageSize = pageSize;
        }

        public int getPage() {
            return page;
        }

        public int getPageSize() {
            return pageSize;
        }
    }

    public static class Response extends BaseResponse {

        private final PaginatedResponse<News> news;

        /**
         * Error form: news stays null and the request is kept, so that retry can post it again.
         */
        public Response(Throwable throwable, Object request) {
            super(throwable, request);
            this.news = null;
        }


        public Response(PaginatedResponse<News> news) {
            super(null, null);
            this.news = news;
        }

        public PaginatedResponse<News> getNews() {
            return news;
        }
    }

}
