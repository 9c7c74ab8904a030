/*
 * Event pair for changing a device's push topic subscriptions. The Request carries the team id,
 * endpoint ARN and a raw HashMap body, and the Response holds a map from string keys to
 * PushTopicSubscriptionResponse, or an error together with the request so it can be retried.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.PushTopicSubscriptionResponse;

import java.util.HashMap;

public class PushTopicSubscriptionEvent {

    /**
     * These values line up with the body, EquipeId and EndpointArn arguments of
     * pushTopicSubscription; the AppId header is not part of this Request.
     */
    public static class Request {

        private final long mTeamId;
        private final String mEndpointArn;
        /**
         * A raw HashMap whose key and value types are unchecked, so its contents are passed as
         * they are into the request body.
         */
        private final HashMap mBody;

        public Request(long teamId, String endPointArn, HashMap body) {
            this.mTeamId = teamId;
            this.mEndpointArn = endPointArn;
            this.mBody = body;
        }

        public long getTeamId() {
            return mTeamId;
        }

        public String getEndpointArn() {
            return mEndpointArn;
        }

        public HashMap getBody() {
            return mBody;
        }
    }

    public static class Response extends BaseResponse {

        private final HashMap<String, PushTopicSubscriptionResponse> mResponse;

        /**
         * Error form: mResponse stays null and the request is kept for retry.
         */
        public Response(Throwable throwable, Object request) {
            super(throwable, request);
            this.mResponse = null;
        }

        public Response(HashMap<String, PushTopicSubscriptionResponse> response) {
            super(null, null);
            this.mResponse = response;
        }

        public HashMap<String, PushTopicSubscriptionResponse> getResponse() {
            return mResponse;
        }
    }
}
