/*
 * Event pair for the home screen's paged videos. The Request carries page and pageSize, and the
 * Response holds a PaginatedResponse of Video or an error.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.PaginatedResponse;
import br.com.welrotec.times.data.api.type.Video;

public class HomeVideosEvent {

    /**
     * The two values match the two int arguments of the paged getVideos overload, which sends them
     * as page and page_size.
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

        private final PaginatedResponse<Video> videos;

        /**
         * Error form: videos stays null and the request is kept for retry.
         */
        public Response(Throwable throwable, Object request) {
            super(throwable, request);
            this.videos = null;
        }

        public Response(PaginatedResponse<Video> videos) {
            super(null, null);
            this.videos = videos;
        }

        public PaginatedResponse<Video> getVideos() {
            return videos;
        }
    }

}
