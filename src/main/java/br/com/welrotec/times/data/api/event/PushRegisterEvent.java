/*
 * Event pair for registering a device for push. The Request carries the device token, and the
 * Response holds a PushRegisterResponse or an error that keeps the request for retry.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.PushRegisterResponse;

public class PushRegisterEvent {

    /**
     * Carries only the device token, while pushRegisterDevice also takes an app id, so whoever
     * handles this Request has to supply the app id from elsewhere.
     */
    public static class Request {

        private final String deviceToken;

        public Request(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public String getDeviceToken() {
            return deviceToken;
        }
    }

    public static class Response extends BaseResponse {

        private final PushRegisterResponse mResponse;

        /**
         * Error form: mResponse stays null and the request is kept for retry.
         */
        public Response(Throwable throwable, Object request) {
            super(throwable, request);
            this.mResponse = null;
        }

        public Response(PushRegisterResponse response) {
            super(null, null);
            this.mResponse = response;
        }

        public PushRegisterResponse getResponse() {
            return mResponse;
        }
    }

}
