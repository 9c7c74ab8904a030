// Stand-in for Clappr Android's io.clappr.player.components.Core: builds the container for the options' source,
// hosts the core plugins and their views, and keeps the fullscreen state.
package io.clappr.player.components

import android.widget.FrameLayout
import io.clappr.player.base.BaseObject
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.Options
import io.clappr.player.plugin.Loader
import io.clappr.player.plugin.Plugin
import io.clappr.player.plugin.UIPlugin

class Core(val options: Options) : BaseObject() {
    enum class FullscreenState { EMBEDDED, FULLSCREEN }

    val view = FrameLayout(context)
    var activeContainer: Container? = null
        private set
    val activePlayback: Playback? get() = activeContainer?.playback

    var fullscreenState = FullscreenState.EMBEDDED
        set(value) {
            if (value == field) return
            field = value
            trigger(if (value == FullscreenState.FULLSCREEN) InternalEvent.DID_ENTER_FULLSCREEN.value else InternalEvent.DID_EXIT_FULLSCREEN.value)
        }
    val plugins: List<Plugin> = Loader.loadPlugins(this)

    fun load() {
        activeContainer?.destroy()
        val container = Container(options)
        activeContainer = container
        view.addView(container.view, 0, FrameLayout.LayoutParams(-1, -1))
        trigger(InternalEvent.DID_CHANGE_ACTIVE_CONTAINER.value)
        render()
        options.source?.let { container.load(it, options.mimeType) }
    }

    fun render() = plugins.filterIsInstance<UIPlugin>().forEach { plugin ->
        plugin.view?.let { if (it.parent == null) view.addView(it) }
        plugin.render()
    }

    fun destroy() {
        activeContainer?.destroy()
        plugins.forEach { it.destroy() }
        stopListening()
    }
}
