/*
 * A text control at the left of the bottom panel showing the active playback's position and
 * duration, each passed through formatDuration and separated by " / ". It refreshes on READY and
 * on each POSITION_UPDATE. Through bindActivePlayback it moves to whichever playback becomes
 * active.
 */
package com.selvoro.video.player.plugin.control

import android.support.annotation.Keep
import android.widget.TextView

import com.selvoro.video.player.plugin.MediaControlPlugin
import com.selvoro.video.player.util.FontLoader

import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core
import io.clappr.player.components.Playback

@Keep
class TimeIndicatorPlugin(core: Core) : MediaControlPlugin(core) {

    @Keep
    companion object : NamedType {
        override val name = "timeIndicator"
    }

    override var panel = Panel.BOTTOM
    override var position = Position.LEFT

    /**
     * The text view uses the Open Sans regular font from FontLoader.
     */
    override val view = TextView(context).apply { typeface = FontLoader.loadOpenSansRegular(context) }

    init {
        bindActivePlayback { playback ->
            listenTo(playback, Event.READY.value, Callback { update(playback) })
            listenTo(playback, Event.POSITION_UPDATE.value, Callback { update(playback) })
        }
    }

    private fun update(playback: Playback) {
        // Both values are read again on each event rather than taken from the event's bundle.
        view.text = "${formatDuration(playback.position)} / ${formatDuration(playback.duration)}"
    }
}
