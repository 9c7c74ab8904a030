/*
 * A concrete AdPlaybackListener that relies entirely on the interface's default methods.
 */
package com.selvoro.video.player.playback

class AdListenerImpl : AdPlaybackListener
