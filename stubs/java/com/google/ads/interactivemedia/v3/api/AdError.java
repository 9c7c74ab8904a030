// Stand-in for the Google IMA SDK (the served versions lack these calls): what went wrong with an ad.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    public enum AdErrorType { LOAD, PLAY }

    public enum AdErrorCode { INVALID_ARGUMENTS }

    private final AdErrorType errorType;
    private final AdErrorCode errorCode;

    AdError(AdErrorType errorType, AdErrorCode errorCode, String message) {
        super(message);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    public AdErrorType getErrorType() {
        return errorType;
    }

    public AdErrorCode getErrorCode() {
        return errorCode;
    }
}
