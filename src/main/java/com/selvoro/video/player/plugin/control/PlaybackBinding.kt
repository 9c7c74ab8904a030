package com.selvoro.video.player.plugin.control

import com.selvoro.video.player.plugin.MediaControlPlugin

import io.clappr.player.base.Callback
import io.clappr.player.base.InternalEvent
import io.clappr.player.components.Playback

/**
 * Binds a control to the core's active playback, again whenever the active container or its playback changes.
 */
internal fun MediaControlPlugin.bindActivePlayback(bind: (Playback) -> Unit) {
    // Drops every listener of this plugin, earlier bindings included, so a rebind never stacks
    // callbacks. Listeners the plugin set up outside bind are dropped too.
    stopListening()
    listenTo(core, InternalEvent.DID_CHANGE_ACTIVE_CONTAINER.value, Callback { bindActivePlayback(bind) })
    core.activeContainer?.let { listenTo(it, InternalEvent.DID_CHANGE_PLAYBACK.value, Callback { bindActivePlayback(bind) }) }
    // bind runs only while a playback is active.
    core.activePlayback?.let(bind)
}
