/*
 * Forwards a playback's READY event to YouboraPlugin.onReady with the exoplayer-backed playback
 * that fired it; the event bundle is ignored.
 */
package com.selvoro.video.player.plugin.container.youbora

import android.os.Bundle

import com.selvoro.video.player.playback.AndyExoplayerPlayback

import io.clappr.player.base.Callback

internal class PlayerReadyCallback(private val playback: AndyExoplayerPlayback, private val plugin: YouboraPlugin): Callback {
    override fun invoke(bundle: Bundle?) {
        plugin.onReady(playback)
    }
}
