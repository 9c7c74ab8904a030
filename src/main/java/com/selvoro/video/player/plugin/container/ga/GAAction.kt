/*
 * Lists the playback actions reported to Google Analytics. Each action carries the event name that
 * is sent and a fixed set of flags that mark which measurements apply to it, such as start,
 * loading, seconds watched, bucket, seek and completion tracking. Several constants share flag
 * patterns, and one pair shares a name.
 */
package com.selvoro.video.player.plugin.container.ga

import android.support.annotation.Keep

/**
 * This enum declare actions with formatted name to be sent to Google Analytics specification.
 *
 */
@Keep
enum class GAAction(val formattedName: String,
                    val trackStart: Boolean,
                    val trackLoading: Boolean,
                    val nonIteractionEvent: Boolean,
                    val trackSecondsWatched: Boolean,
                    val calculateBucket: Boolean,
                    val trackSeek: Boolean,
                    val trackComplete: Boolean) {

    /**
     * START is the only action with trackStart. Like MILESTONE, it does not track seeks.
     */
    START(formattedName = "start", trackStart = true, trackLoading = true, nonIteractionEvent = false, trackSecondsWatched = false, calculateBucket = false, trackSeek = false, trackComplete = false),
    PLAY(formattedName = "play", trackStart = false, trackLoading = true, nonIteractionEvent = false, trackSecondsWatched = false, calculateBucket = true, trackSeek = true, trackComplete = false),
    PAUSE(formattedName = "pause", trackStart = false, trackLoading = true, nonIteractionEvent = false, trackSecondsWatched = true, calculateBucket = true, trackSeek = true, trackComplete = false),
    /**
     * COMPLETE sends the same name "end" as END and differs from it only in trackComplete.
     */
    COMPLETE(formattedName = "end", trackStart = false, trackLoading = false, nonIteractionEvent = true, trackSecondsWatched = true, calculateBucket = true, trackSeek = true, trackComplete = true),
    END(formattedName = "end", trackStart = false, trackLoading = false, nonIteractionEvent = true, trackSecondsWatched = true, calculateBucket = true, trackSeek = true, trackComplete = false),
    /**
     * MILESTONE, COMPLETE and END are the only non-interaction events, and they are also the only
     * ones that skip loading tracking.
     */
    MILESTONE(formattedName = "milestone", trackStart = false, trackLoading = false, nonIteractionEvent = true, trackSecondsWatched = true, calculateBucket = true, trackSeek = false, trackComplete = false)
}
