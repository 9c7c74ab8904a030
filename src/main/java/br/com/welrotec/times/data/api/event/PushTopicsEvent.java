/*
 * Event pair for the push topics of one team. The Request carries the team id, and the Response
 * holds a plain List of PushTopic, not a PaginatedResponse, or an error that keeps the request for
 * retry.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.PushTopic;

import java.util.List;

public class PushTopicsEvent {

    public static class Request {

        private final long teamId;

        public Request(long teamId) {
            this.teamId = teamId;
        }

        public long getTeamId() {
            return teamId;
        }
    }

    public static class Response extends BaseResponse {

        /**
         * Public as well as exposed through getTopics, so callers may read it directly; it is null
         * in the error form.
         */
        public final List<PushTopic> mTopics;

        public Response(Throwable throwable, Object request) {
            super(throwable, request);
            this.mTopics = null;
        }

        public Response(List<PushTopic> topics) {
            super(null, null);
            this.mTopics = topics;
        }

        public List<PushTopic> getTopics() {
            return mTopics;
        }
    }

}
