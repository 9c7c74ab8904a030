/*
 * Lists player events for authorization and the stages of ad playback, each paired with its string
 * name.
 */
package com.selvoro.video.player.base

import android.support.annotation.Keep

@Keep
enum class PlayerEvent (val value: String) {
    AUTHORIZED("authorized"),
    DID_LOAD_AD("didLoadAd"),
    WILL_PLAY_AD("willPlayAd"),
    PLAYING_AD("playingAd"),
    DID_COMPLETE_AD("didCompleteAd"),
    DID_COMPLETE_ALL_ADS("didCompleteAllAds")
}
