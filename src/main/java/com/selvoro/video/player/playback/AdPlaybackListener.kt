/*
 * Interface whose default methods subscribe the player to ad playback events.
 */
package com.selvoro.video.player.playback

import com.selvoro.video.player.base.PlayerEvent

import io.clappr.player.Player

interface AdPlaybackListener {
    fun onAdFinished() {}

    /**
     * Adds the five ad event names to the Player's shared list of playback events, then calls
     * onAdFinished, which does nothing unless it is overridden.
     */
    fun registerListeners() {
        Player.playbackEventsToListen.add(PlayerEvent.DID_LOAD_AD.value)
        Player.playbackEventsToListen.add(PlayerEvent.WILL_PLAY_AD.value)
        Player.playbackEventsToListen.add(PlayerEvent.PLAYING_AD.value)
        Player.playbackEventsToListen.add(PlayerEvent.DID_COMPLETE_AD.value)
        Player.playbackEventsToListen.add(PlayerEvent.DID_COMPLETE_ALL_ADS.value)
        onAdFinished()
    }
}
