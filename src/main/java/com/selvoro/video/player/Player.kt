package com.selvoro.video.player

import android.support.annotation.Keep

import com.selvoro.video.player.auth.TokenStore
import com.selvoro.video.player.base.PlayerEvent
import com.selvoro.video.player.logging.PlayerLog
import com.selvoro.video.player.device.DeviceData
import com.selvoro.video.player.playback.AdListenerImpl
import com.selvoro.video.player.playback.AndyExoplayerPlayback
import com.selvoro.video.player.playback.IdPlayback
import com.selvoro.video.player.plugin.CorePluginRegistrar
import com.selvoro.video.player.util.EnvironmentOption

import io.clappr.player.base.BaseObject
import io.clappr.player.base.Event
import io.clappr.player.base.Options
import io.clappr.player.plugin.Loader

/**
 * Player built on top of [io.clappr.player.Player].
 *
 * When the class is loaded it registers its plugins, playbacks and the extra container events to listen to.
 * [configure] applies the user token and the environment before handing the options to the base player.
 */

@Keep
class Player : io.clappr.player.Player() {

    @Keep
    companion object {

        /**
         * Shared object to read device information.
         */
        @JvmStatic
        val deviceData = DeviceData

        /**
         * Derived from the app package name, so "com.example.app" gives "com.example.app_android".
         * Falls back to "undefined" when BaseObject has no context, and is recomputed on every
         * read.
         */
        @JvmStatic
        val chromecastDomain: String
            get() = BaseObject.context?.packageName?.let { it + "_android" } ?: "undefined"

        /**
         * Runs once, on first access to the companion. TokenStore.init receives BaseObject.context
         * as it is at that moment.
         */
        init {

            PlayerLog.info("javaClass", "Default Environment: production")

            CorePluginRegistrar().registerCorePlugins()
            AdListenerImpl().registerListeners()

            Loader.registerPlayback(AndyExoplayerPlayback::class)
            Loader.registerPlayback(IdPlayback::class)
            TokenStore.init(BaseObject.context)

            // These lists belong to the base class, not to one instance, so additions reach every
            // player created afterwards.
            io.clappr.player.Player.containerEventsToListen.add(PlayerEvent.AUTHORIZED.value)
            io.clappr.player.Player.containerEventsToListen.add(Event.DID_UPDATE_POSTER.value)
            io.clappr.player.Player.containerEventsToListen.add(Event.REQUEST_POSTER_UPDATE.value)

        }
    }

    override fun configure(options: Options) {
        // Runs before super.configure so the token is stored before the base player applies the
        // options. A missing key leaves the stored token unchanged, and a non-String value throws
        // ClassCastException.
        options.get(PlayerOption.TOKEN.value)?.let { TokenStore.setToken(it as String) }
        options.get(EnvironmentOption.ENVIRONMENT.value)?.let {
            // The environment is only logged here. A non-String value throws.
            PlayerLog.info("javaClass", "User Environment: ${it as String}")
        }
        super.configure(options)
    }

}
