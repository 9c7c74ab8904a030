package com.selvoro.video.player.plugin.control

import android.support.annotation.Keep
import android.view.LayoutInflater
import android.view.View

import com.selvoro.video.player.R
import com.selvoro.video.player.plugin.MediaControlPlugin

import io.clappr.player.base.Event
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

    override val view: View = LayoutInflater.from(context).inflate(R.layout.button_plugin, null).apply {
        setOnClickListener {
            core.trigger(if (core.fullscreenState == Core.FullscreenState.FULLSCREEN) Event.EXIT_FULLSCREEN.value else Event.REQUEST_FULLSCREEN.value)
        }
    }
}
