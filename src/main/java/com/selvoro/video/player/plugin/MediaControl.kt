/*
 * A core-level plugin that lays out the media controls and shows or hides them. render collects
 * every MediaControlPlugin in the core, detaches its view from any earlier parent, and adds it to
 * the panel that panelFor picks from the plugin's panel and position. Core events open and close
 * the modal panel and announce each change with DID_OPEN_MODAL_PANEL or DID_CLOSE_MODAL_PANEL. The
 * enable and disable events come from the active container, so they are subscribed again each time
 * the active container changes.
 */
package com.selvoro.video.player.plugin

import android.os.Bundle
import android.support.annotation.Keep
import android.view.View
import android.view.ViewGroup

import com.selvoro.video.player.R
import com.selvoro.video.player.base.PlayerUiEvent
import com.selvoro.video.player.extensions.removeFromParent

import io.clappr.player.base.Callback
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core
import io.clappr.player.plugin.Plugin
import io.clappr.player.plugin.core.UICorePlugin

/**
 * Hosts the [MediaControlPlugin]s in its panels by their panel and position, and the modal panel.
 */
@Keep
class MediaControl(core: Core) : UICorePlugin(core) {

    @Keep
    companion object : NamedType {
        override val name = "mediaControl"

        /**
         * The same string serves as the bundle key and as the key of the map inside it.
         */
        val modalPanelViewKey: String = "modalPanelView"
    }

    override val view: ViewGroup = MediaControlViewFactory.createView()

    /**
     * The panel is looked up again on each access rather than cached.
     */
    private val modalPanel: ViewGroup get() = view.findViewById(R.id.modal_panel)

    init {
        listenTo(core, PlayerUiEvent.OPEN_MODAL_PANEL.value, Callback { openModalPanel() })
        listenTo(core, PlayerUiEvent.CLOSE_MODAL_PANEL.value, Callback { closeModalPanel() })
        // The enable and disable events are raised on containers, so they can only be subscribed
        // once an active container exists.
        listenTo(core, InternalEvent.DID_CHANGE_ACTIVE_CONTAINER.value, Callback { bindContainerEvents() })
    }

    private fun bindContainerEvents() {
        core.activeContainer?.let {
            listenTo(it, PlayerUiEvent.ENABLE_MEDIA_CONTROL.value, Callback { setEnabled(true) })
            listenTo(it, PlayerUiEvent.DISABLE_MEDIA_CONTROL.value, Callback { setEnabled(false) })
        }
    }

    private fun setEnabled(enabled: Boolean) {
        // The plugin's state and the view's visibility always change together.
        state = if (enabled) Plugin.State.ENABLED else Plugin.State.DISABLED
        if (enabled) show() else hide()
    }

    private fun openModalPanel() {
        modalPanel.visibility = View.VISIBLE
        val bundle = Bundle()
        // The panel view travels inside a HashMap, which the bundle accepts as Serializable, so
        // listeners of DID_OPEN_MODAL_PANEL can fill it.
        bundle.putSerializable(modalPanelViewKey, hashMapOf(modalPanelViewKey to modalPanel))
        core.trigger(PlayerUiEvent.DID_OPEN_MODAL_PANEL.value, bundle)
    }

    private fun closeModalPanel() {
        modalPanel.visibility = View.GONE
        core.trigger(PlayerUiEvent.DID_CLOSE_MODAL_PANEL.value)
    }

    override fun render() {
        core.plugins.filterIsInstance<MediaControlPlugin>().forEach { plugin ->
            plugin.view?.let { pluginView ->
                pluginView.removeFromParent()
                // A view has to be detached first, because a view can have only one parent. A
                // plugin with Panel.NONE is left detached and not added anywhere.
                panelFor(plugin)?.let { view.findViewById<ViewGroup>(it).addView(pluginView) }
            }
        }
        show()
    }

    /**
     * For example, BOTTOM with RIGHT maps to bottom_right_panel, where FullscreenButton ends up.
     * CENTER ignores the position, and NONE returns null.
     */
    private fun panelFor(plugin: MediaControlPlugin) = when (plugin.panel) {
        MediaControlPlugin.Panel.TOP -> when (plugin.position) {
            MediaControlPlugin.Position.LEFT -> R.id.top_left_panel
            MediaControlPlugin.Position.RIGHT -> R.id.top_right_panel
            MediaControlPlugin.Position.NONE -> R.id.top_panel
        }
        MediaControlPlugin.Panel.BOTTOM -> when (plugin.position) {
            MediaControlPlugin.Position.LEFT -> R.id.bottom_left_panel
            MediaControlPlugin.Position.RIGHT -> R.id.bottom_right_panel
            MediaControlPlugin.Position.NONE -> R.id.bottom_panel
        }
        MediaControlPlugin.Panel.CENTER -> R.id.center_panel
        MediaControlPlugin.Panel.NONE -> null
    }
}
