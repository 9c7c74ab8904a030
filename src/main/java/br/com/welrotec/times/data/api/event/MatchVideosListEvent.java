/*
 * Event pair for the paged videos of one match. The Request carries the match id and page, and the
 * Response holds a PaginatedResponse of Video or an error.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.PaginatedResponse;
import br.com.welrotec.times.data.api.type.Video;

public class MatchVideosListEvent {

    /**
     * matchId and page line up with the two arguments of getMatchVideos, which sends them as
     * partida and page.
     */
    public static class Request {

        private final long matchId;
        private final int page;

        public Request(long matchId, int page) {
            this.matchId = matchId;
            this.page = page;
        }

        public int getPage() {
            return page;
        }

        public long getMatchId() {
            return matchId;
        }
    }

    public static class Response extends BaseResponse {

        private final PaginatedResponse<Video> videos;

        public Response(PaginatedResponse<Video> videosPaginatedResponse) {
            super(null, null);
            this.videos = videosPaginatedResponse;
        }

        /**
         * Error form: videos stays null, and the request is kept so that retry can post the same
         * match and page again.
         */
        public Response(Throwable throwable, Object request) {
            super(throwable, request);
            this.videos = null;
        }

        public PaginatedResponse<Video> getVideos() {
            return videos;
        }
    }

}
