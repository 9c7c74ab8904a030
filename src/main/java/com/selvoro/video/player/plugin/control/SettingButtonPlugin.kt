/*
 * A button at the right of the top panel. Its only behaviour is a click that triggers
 * OPEN_MODAL_PANEL on the core, which MediaControl handles by showing its modal panel. The button
 * itself keeps no state and nothing here closes the panel.
 */
package com.selvoro.video.player.plugin.control

import android.support.annotation.Keep
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton

import com.selvoro.video.player.R
import com.selvoro.video.player.base.PlayerUiEvent
import com.selvoro.video.player.plugin.MediaControlPlugin

import io.clappr.player.base.NamedType
import io.clappr.player.components.Core

@Keep
class SettingButtonPlugin(core: Core) : MediaControlPlugin(core) {

    @Keep
    companion object : NamedType {
        override val name = "settingButton"
    }

    override var panel = Panel.TOP
    override var position = Position.RIGHT

    override val view: View = (LayoutInflater.from(context).inflate(R.layout.button_plugin, null) as ImageButton).apply {
        setImageResource(R.drawable.setting_button)
        contentDescription = context.getString(R.string.settings)
        setOnClickListener { core.trigger(PlayerUiEvent.OPEN_MODAL_PANEL.value) }
    }
}
