// Stand-in for Clappr Android's io.clappr.player.components.Container: holds one playback (chosen by the Loader),
// its view and the container plugins.
package io.clappr.player.components

import android.view.ViewGroup
import android.widget.FrameLayout
import io.clappr.player.base.BaseObject
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.Options
import io.clappr.player.plugin.Loader
import io.clappr.player.plugin.Plugin

class Container(val options: Options) : BaseObject() {
    val view = FrameLayout(context)
    val plugins: List<Plugin> = Loader.loadPlugins(this)

    var playback: Playback? = null
        set(value) {
            field = value
            trigger(InternalEvent.DID_CHANGE_PLAYBACK.value)
        }

    fun load(source: String, mimeType: String? = null): Boolean {
        trigger(InternalEvent.WILL_LOAD_SOURCE.value)
        options.source = source
        options.mimeType = mimeType
        playback?.let { old ->
            old.destroy()
            view.removeView(old.view)
        }
        playback = Loader.loadPlayback(source, mimeType, options)
        playback?.let {
            (it.view?.parent as? ViewGroup)?.removeView(it.view)
            view.addView(it.view, 0, FrameLayout.LayoutParams(-1, -1))
            it.render()
        }
        trigger(InternalEvent.DID_LOAD_SOURCE.value)
        return playback != null
    }

    fun destroy() {
        playback?.destroy()
        plugins.forEach { it.destroy() }
        stopListening()
    }
}
