/*
 * Defines how a registrar adds plugins. Each implementation registers its own plugins in prepare,
 * and PluginRegistration.registerAll wraps that call with a fixed list of container plugins and
 * MediaControl that every registrar shares.
 */
package com.selvoro.video.player.plugin

import com.selvoro.video.player.plugin.container.DaxPlugin
import com.selvoro.video.player.plugin.container.HorizonPlugin
import com.selvoro.video.player.plugin.container.IdPlugin
import com.selvoro.video.player.plugin.container.PauseTooLongPlugin
import com.selvoro.video.player.plugin.container.PlayerLoadingPlugin
import com.selvoro.video.player.plugin.container.ProfileAPIPlugin
import com.selvoro.video.player.plugin.container.SessionStatsPlugin
import com.selvoro.video.player.plugin.container.ga.GAPlugin
import com.selvoro.video.player.plugin.container.youbora.YouboraPlugin

import io.clappr.player.plugin.Loader

interface PluginRegistrar {
    /**
     * registerAll calls this before it registers the shared plugins.
     */
    fun prepare()

    object PluginRegistration {
        // Runs the registrar's own registrations first, then the shared plugins.
        fun registerAll(registrar: PluginRegistrar) = registrar.run {
            prepare()

            // The same shared list is registered on every registerAll call, so each registrar
            // passed in causes these classes to be registered again.
            Loader.registerPlugin(IdPlugin::class)
            Loader.registerPlugin(DaxPlugin::class)
            Loader.registerPlugin(GAPlugin::class)
            Loader.registerPlugin(SessionStatsPlugin::class)
            Loader.registerPlugin(HorizonPlugin::class)
            Loader.registerPlugin(YouboraPlugin::class)
            Loader.registerPlugin(PlayerLoadingPlugin::class)
            Loader.registerPlugin(PauseTooLongPlugin::class)
            Loader.registerPlugin(ProfileAPIPlugin::class)
            Loader.registerPlugin(MediaControl::class)
        }
    }
}
