/*
 * Registers the core UI plugins (a modal, control buttons, the seekbar, time and info indicators,
 * and the DFP container plugin) with the Clappr Loader. It then passes itself to the shared
 * registration, so the common plugins are registered after these.
 */
package com.selvoro.video.player.plugin

import com.selvoro.video.player.plugin.container.DFPPlugin
import com.selvoro.video.player.plugin.control.FullscreenButton
import com.selvoro.video.player.plugin.control.PlayButton
import com.selvoro.video.player.plugin.control.SeekbarPlugin
import com.selvoro.video.player.plugin.control.SettingButtonPlugin
import com.selvoro.video.player.plugin.control.TimeIndicatorPlugin
import com.selvoro.video.player.plugin.control.VideoInfoPlugin
import com.selvoro.video.player.plugin.control.modal.Modal

import io.clappr.player.plugin.Loader

class CorePluginRegistrar : PluginRegistrar {
    override fun prepare() {
        Loader.registerPlugin(Modal::class)
        Loader.registerPlugin(SettingButtonPlugin::class)
        Loader.registerPlugin(FullscreenButton::class)
        Loader.registerPlugin(PlayButton::class)
        Loader.registerPlugin(SeekbarPlugin::class)
        Loader.registerPlugin(TimeIndicatorPlugin::class)
        Loader.registerPlugin(VideoInfoPlugin::class)
        Loader.registerPlugin(DFPPlugin::class)
    }
    /**
     * This goes through registerAll, which calls prepare before the shared plugins. Calling
     * prepare directly would register only the core set.
     */
    fun registerCorePlugins() = PluginRegistrar.PluginRegistration.registerAll(this)
}
