// Stand-in for Clappr Android's io.clappr.player.Player: a Fragment that builds a Core for its options, shows it,
// and re-triggers the active container's and playback's events (and the fullscreen requests) to its own listeners.
package io.clappr.player

import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.clappr.player.base.BaseObject
import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.EventInterface
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.Options
import io.clappr.player.components.Core

open class Player : Fragment(), EventInterface by BaseObject() {
    companion object {
        val containerEventsToListen = mutableSetOf<String>()
        val playbackEventsToListen = mutableSetOf(
            Event.READY, Event.ERROR, Event.PLAYING, Event.DID_COMPLETE, Event.DID_PAUSE, Event.STALLED, Event.DID_STOP,
            Event.DID_SEEK, Event.POSITION_UPDATE, Event.WILL_PLAY, Event.WILL_PAUSE, Event.WILL_SEEK, Event.WILL_STOP
        ).map { it.value }.toMutableSet()

        @JvmStatic
        fun initialize(context: Context) {
            // Only stores the application context here, unlike Clappr's Player.initialize, which
            // also registers its default playbacks and plugins with the Loader.
            BaseObject.context = context.applicationContext
        }
    }

    var core: Core? = null
        private set
    private val coreListener = BaseObject()
    private val mediaListener = BaseObject()

    var fullscreen = false
        set(value) {
            field = value
            core?.fullscreenState = if (value) Core.FullscreenState.FULLSCREEN else Core.FullscreenState.EMBEDDED
        }

    open fun configure(options: Options) {
        coreListener.stopListening()
        core?.destroy()
        val core = Core(options)
        this.core = core
        coreListener.listenTo(core, InternalEvent.DID_CHANGE_ACTIVE_CONTAINER.value, Callback { bindContainer() })
        listOf(Event.REQUEST_FULLSCREEN, Event.EXIT_FULLSCREEN).forEach { event ->
            coreListener.listenTo(core, event.value, Callback { trigger(event.value, it) })
        }
        core.fullscreenState = if (fullscreen) Core.FullscreenState.FULLSCREEN else Core.FullscreenState.EMBEDDED
        core.load()
    }

    private fun bindContainer() {
        mediaListener.stopListening()
        val container = core?.activeContainer ?: return
        mediaListener.listenTo(container, InternalEvent.DID_CHANGE_PLAYBACK.value, Callback { bindContainer() })
        containerEventsToListen.forEach { event -> mediaListener.listenTo(container, event, Callback { trigger(event, it) }) }
        container.playback?.let { playback ->
            playbackEventsToListen.forEach { event -> mediaListener.listenTo(playback, event, Callback { trigger(event, it) }) }
        }
    }

    fun stop() = core?.activePlayback?.stop() ?: false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        core?.view?.also { (it.parent as? ViewGroup)?.removeView(it) }
}
