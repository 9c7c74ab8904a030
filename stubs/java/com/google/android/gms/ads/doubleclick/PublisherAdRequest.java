// Stand-in for Google Mobile Ads (DoubleClick) in Play services (not served here): an empty ad request.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    private PublisherAdRequest() {}

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
