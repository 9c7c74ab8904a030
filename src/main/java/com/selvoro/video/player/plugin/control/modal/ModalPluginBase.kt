/*
 * Base for modal plugins that own a detail view. closePluginMainView triggers CLOSE_MODAL_PLUGIN
 * on the core, passing that view in a bundle under Modal.pluginViewKey.
 */
package com.selvoro.video.player.plugin.control.modal

import android.os.Bundle
import android.view.View
import com.selvoro.video.player.base.PlayerUiEvent
import io.clappr.player.components.Core
import io.clappr.player.plugin.core.UICorePlugin

abstract class ModalPluginBase constructor(core: Core) : UICorePlugin(core) {

    abstract val detailView: View?

    fun closePluginMainView() {
        val bundle = Bundle()
        bundle.putSerializable(Modal.pluginViewKey, hashMapOf(Modal.pluginViewKey to detailView))
        core.trigger(PlayerUiEvent.CLOSE_MODAL_PLUGIN.value, bundle)
    }
}
