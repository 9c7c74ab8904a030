// Stand-in for Clappr Android (io.clappr.player.base): the synchronous event bus every Clappr object is built on,
// the event callback, named types and the player options.
package io.clappr.player.base

import android.content.Context
import android.os.Bundle
import java.util.UUID

fun interface Callback {
    fun invoke(bundle: Bundle?)

    companion object {
        fun wrap(handler: (Bundle?) -> Unit) = Callback { handler(it) }
    }
}

interface NamedType {
    val name: String?
}

interface EventInterface {
    fun on(eventName: String, handler: Callback): String
    fun off(handlerId: String)
    fun trigger(eventName: String, userData: Bundle?)
    fun trigger(eventName: String) = trigger(eventName, null)
    fun listenTo(obj: EventInterface, eventName: String, handler: Callback): String
    fun stopListening()
    fun stopListening(listenId: String)
}

open class BaseObject : EventInterface {
    companion object {
        @JvmStatic
        var context: Context? = null
    }

    private val handlers = LinkedHashMap<String, Pair<String, Callback>>()
    private val listening = LinkedHashMap<String, EventInterface>()

    override fun on(eventName: String, handler: Callback) =
        UUID.randomUUID().toString().also { handlers[it] = eventName to handler }

    override fun off(handlerId: String) {
        handlers.remove(handlerId)
    }

    override fun trigger(eventName: String, userData: Bundle?) {
        handlers.entries.filter { it.value.first == eventName }
            .forEach { (id, handler) -> if (handlers.containsKey(id)) handler.second.invoke(userData) }
    }

    override fun listenTo(obj: EventInterface, eventName: String, handler: Callback) =
        obj.on(eventName, handler).also { listening[it] = obj }

    override fun stopListening() {
        listening.forEach { (id, obj) -> obj.off(id) }
        listening.clear()
    }

    override fun stopListening(listenId: String) {
        listening.remove(listenId)?.off(listenId)
    }
}

class Options(var source: String? = null, var mimeType: String? = null, val options: HashMap<String, Any> = hashMapOf()) :
    MutableMap<String, Any> by options
