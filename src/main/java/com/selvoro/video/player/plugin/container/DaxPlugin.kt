/*
 * Each time a source loads, this plugin drops its old subscriptions and subscribes to the new
 * playback. It keeps the "videoInfo" from the playback's DID_LOAD_MEDIA_METADATA bundle, which
 * IdPlugin sends. For each of six playback events it then sends a GET to the stats host's /dax/
 * path plus the action name, ignoring the answer. Events that arrive before any video info is
 * known are not reported.
 */
package com.selvoro.video.player.plugin.container

import android.os.Bundle
import android.support.annotation.Keep

import com.selvoro.video.player.PlayerOption
import com.selvoro.video.player.auth.TokenStore
import com.selvoro.video.player.base.PlayerUiEvent
import com.selvoro.video.player.extensions.encode
import com.selvoro.video.player.util.Environment

import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Container
import io.clappr.player.plugin.container.ContainerPlugin

/**
 * Reports the playback (play, pause, seek, complete, stop, error) to the stats service (DAX),
 * with the DAX extras of the player options.
 */
@Keep
class DaxPlugin(container: Container) : ContainerPlugin(container) {

    @Keep
    companion object : NamedType {
        override val name = "daxPlugin"
    }

    /**
     * The stats host is resolved once, from the options the container had when the plugin was
     * built.
     */
    private val baseUrl = Environment.fromOptions(container.options).stats + "/dax/"

    var videoInfo: ContainerItem? = null

    init {
        listenTo(container, InternalEvent.DID_LOAD_SOURCE.value, Callback.wrap { handleSourceChange() })
    }

    private fun handleSourceChange() {
        // stopListening also removes the DID_LOAD_SOURCE subscription, which is why the last line
        // adds it back. If there is no playback, only that subscription is restored.
        stopListening()
        container.playback?.let { playback ->
            listenTo(playback, PlayerUiEvent.DID_LOAD_MEDIA_METADATA.value, Callback.wrap { onVideoLoaded(it) })
            listenTo(playback, Event.PLAYING.value, Callback.wrap { report("play") })
            listenTo(playback, Event.DID_PAUSE.value, Callback.wrap { report("pause") })
            listenTo(playback, Event.DID_SEEK.value, Callback.wrap { report("seek") })
            listenTo(playback, Event.DID_COMPLETE.value, Callback.wrap { report("complete") })
            listenTo(playback, Event.WILL_STOP.value, Callback.wrap { report("stop") })
            listenTo(playback, Event.ERROR.value, Callback.wrap { report("error") })
        }
        listenTo(container, InternalEvent.DID_LOAD_SOURCE.value, Callback.wrap { handleSourceChange() })
    }

    private fun onVideoLoaded(bundle: Bundle?) {
        bundle?.getParcelable<ContainerItem>("videoInfo")?.let { videoInfo = it }
    }

    private fun report(action: String) {
        val info = videoInfo ?: return
        // The position is multiplied by 1000 and truncated: 4.5 becomes 4500.
        val params = mutableMapOf<String, Any>("video_id" to info.videoId, "position" to ((container.playback?.position ?: 0.0) * 1000).toInt())
        (container.options[PlayerOption.DAX_EXTRAS.value] as? Map<String, Any>)?.let { params.putAll(it) }
        // The query lists video_id, position and then the extras, because an extra with the same
        // key replaces a built-in value through putAll. Only values pass through encode(); keys
        // are sent as they are. No cookie and no callback are given, so the answer is ignored.
        TokenStore.asyncGet(baseUrl + action + "?" + params.map { "${it.key}=${it.value.toString().encode()}" }.joinToString("&"), null, null)
    }
}
