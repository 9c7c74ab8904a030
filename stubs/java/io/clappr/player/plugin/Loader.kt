// Stand-in for Clappr Android's io.clappr.player.plugin.Loader: plugins and playbacks registered by their
// companion's name; the newest playback that supports a source plays it; plugins are built for a Core or a Container.
package io.clappr.player.plugin

import io.clappr.player.base.BaseObject
import io.clappr.player.base.NamedType
import io.clappr.player.base.Options
import io.clappr.player.components.Playback
import io.clappr.player.components.PlaybackSupportInterface
import io.clappr.player.log.Logger
import kotlin.reflect.KClass
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.primaryConstructor

/**
 * Registering a name again replaces its entry; each new playback goes first, so loadPlayback tries
 * it before older ones. loadPlugins builds plugins whose one constructor parameter accepts the
 * component, logging constructor failures.
 */
object Loader {
    private val plugins = LinkedHashMap<String, KClass<out Plugin>>()
    private val playbacks = mutableListOf<KClass<out Playback>>()

    private fun nameOf(kClass: KClass<*>) = (kClass.companionObjectInstance as? NamedType)?.name

    fun registerPlugin(pluginClass: KClass<out Plugin>): Boolean {
        val name = nameOf(pluginClass) ?: return false
        plugins.remove(name)
        plugins[name] = pluginClass
        return true
    }

    fun registerPlayback(playbackClass: KClass<out Playback>): Boolean {
        val name = nameOf(playbackClass) ?: return false
        playbacks.removeAll { nameOf(it) == name }
        playbacks.add(0, playbackClass)
        return true
    }

    fun loadPlugins(component: BaseObject): List<Plugin> = plugins.values.mapNotNull { kClass ->
        val constructor = kClass.primaryConstructor
        if ((constructor?.parameters?.singleOrNull()?.type?.classifier as? KClass<*>)?.isInstance(component) != true) return@mapNotNull null
        try {
            constructor.call(component)
        } catch (e: Exception) {
            Logger.error("Loader", "Plugin ${nameOf(kClass)} not loaded", e)
            null
        }
    }

    fun loadPlayback(source: String, mimeType: String?, options: Options): Playback? =
        playbacks.firstOrNull { (it.companionObjectInstance as? PlaybackSupportInterface)?.supportsSource(source, mimeType) == true }
            ?.primaryConstructor?.call(source, mimeType, options)
}
