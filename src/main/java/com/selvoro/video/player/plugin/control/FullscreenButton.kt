/*
 * A button in the bottom panel's right side that toggles fullscreen. A click asks the core to exit
 * when it is already fullscreen and to enter otherwise. After each enter or exit event the
 * button's activated flag is set again from the core's state, so the flag follows the actual mode
 * rather than the click.
 */
package com.selvoro.video.player.plugin.control

import android.support.annotation.Keep
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton

import com.selvoro.video.player.R
import com.selvoro.video.player.plugin.MediaControlPlugin

import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core

@Keep
class FullscreenButton(core: Core) : MediaControlPlugin(core) {

    @Keep
    companion object : NamedType {
        override val name = "fullscreenButton"
    }

    override var panel = Panel.BOTTOM
    override var position = Position.RIGHT

    /**
     * The view is inflated with no parent, because MediaControl attaches it to its panel during
     * render.
     */
    override val view: View = (LayoutInflater.from(context).inflate(R.layout.button_plugin, null) as ImageButton).apply {
        setImageResource(R.drawable.fullscreen_button)
        contentDescription = context.getString(R.string.fullscreen)
        setOnClickListener {
            core.trigger(if (core.fullscreenState == Core.FullscreenState.FULLSCREEN) Event.EXIT_FULLSCREEN.value else Event.REQUEST_FULLSCREEN.value)
        }
    }

    init {
        listOf(InternalEvent.DID_ENTER_FULLSCREEN, InternalEvent.DID_EXIT_FULLSCREEN).forEach {
            listenTo(core, it.value, Callback { view.isActivated = core.fullscreenState == Core.FullscreenState.FULLSCREEN })
        }
    }
}
