/*
 * A centre-panel control that pauses the active playback when it is playing and plays it
 * otherwise; a click does nothing when there is no active playback. Through bindActivePlayback it
 * follows whichever playback is active, updating as soon as it binds and again on five state
 * events.
 */
package com.selvoro.video.player.plugin.control

import android.support.annotation.Keep
import android.view.View

import com.selvoro.video.player.plugin.MediaControlPlugin
import com.selvoro.video.player.plugin.container.PlayButtonFactory

import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core
import io.clappr.player.components.Playback

@Keep
class PlayButton(core: Core) : MediaControlPlugin(core) {

    @Keep
    companion object : NamedType {
        override val name = "playButton"
    }

    override var panel = Panel.CENTER

    override val view: View = PlayButtonFactory.createPlayButton().apply {
        setOnClickListener { core.activePlayback?.let { if (it.state == Playback.State.PLAYING) it.pause() else it.play() } }
    }

    init {
        bindActivePlayback { playback ->
            update(playback)
            listOf(Event.PLAYING, Event.DID_PAUSE, Event.STALLED, Event.DID_STOP, Event.DID_COMPLETE).forEach {
                listenTo(playback, it.value, Callback { update(playback) })
            }
        }
    }

    private fun update(playback: Playback) {
        // Activated only while PLAYING; a stall, stop or completion clears it.
        view.isActivated = playback.state == Playback.State.PLAYING
    }
}
