/*
 * Event pair for one news item's detail. The Request carries the news id, and the Response holds
 * the News on success or a Throwable with the request for retry.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.News;

public class NewsDetailEvent {

    public static class Request {

        private final long id;

        public Request(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }
    }

    public static class Response extends BaseResponse {

        private final News news;

        /**
         * Error form: news stays null, so callers check isError before reading getNews.
         */
        public Response(Throwable throwable, Object request) {
            super(throwable, request);
            this.news = null;
        }

        public Response(News news) {
            super(null, null);
            this.news = news;
        }

        public News getNews() {
            return news;
        }
    }
}
