// Stand-in for the Google IMA SDK (the served versions lack these calls): tells the SDK the content's progress.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
