/*
 * Wraps a CookieStore, passes every read straight to it, and mirrors cookies for hosts the caller
 * has allowed into a per-URI map that is saved through CookiePersistence. At construction it asks
 * persistence for the saved URIs and loads each URI's cookies into the map. Those cookies reach
 * the delegate only when allowHost is called for their host, which also starts mirroring that
 * host's new cookies. Adds, removes and removeAll change the delegate first, then update the map
 * and persist the changed list under one shared lock. Map keys are URIs reduced with
 * schemeAndHost.
 */
package com.selvoro.video.player.auth

import com.selvoro.video.player.extensions.schemeAndHost
import com.selvoro.video.player.cookie.CookiePersistence
import java.net.CookieStore
import java.net.HttpCookie
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.locks.ReentrantLock

class PersistentCookieStore private constructor(private val delegate: CookieStore, private val persistence: CookiePersistence) : CookieStore by delegate {

    /**
     * Only the first call's arguments are used; later calls return that same instance and ignore
     * the store and persistence they pass.
     */
    companion object factory {
        private var instance: PersistentCookieStore? = null

        fun create(defaultCookieStore: CookieStore, cookiesPersistence: CookiePersistence) : PersistentCookieStore {
            if (instance == null) instance = PersistentCookieStore(defaultCookieStore, cookiesPersistence)
            return instance!!
        }
    }

    /**
     * Hosts whose cookies are mirrored and persisted; entries are added only by allowHost and
     * never removed.
     */
    private val allowedHosts = CopyOnWriteArraySet<String>()

    /**
     * This implementation separate cookies based on their URI.
     * Each URI is associated to a list that stores every cookie
     * of that URI that should be persisted.
     */
    private val hostsCookies = ConcurrentHashMap<URI, MutableList<HttpCookie>>()

    /**
     * Serialises delegate changes with map updates, so a cookie cannot be added to or removed from
     * the delegate between a check and the matching map write.
     */
    private val lock = ReentrantLock(false)

    init {
        loadPersistedUris()
    }

    /**
     * Persistence hands sets of saved URIs to the consumer, and loadHostCookies creates and fills
     * a map entry for each.
     */
    private fun loadPersistedUris() : Unit = persistence.fetchUris(CookiePersistence.UriSetConsumer { loadHostCookies(it) })

    private fun restoreHostCookies(host: String) {
        hostsCookies.filterKeys { it.host == host }
                .forEach { restoreCookies(it.key, it.value) }
        allowedHosts.add(host)
    }

    /**
     * Nothing changes unless the delegate reported a removal and the host is allowed; the trimmed
     * list is then written back to persistence.
     */
    private fun removeCookieLocally(cookie: HttpCookie?, uri: URI?, removed: Boolean) {
        if (cookie == null) return
        if (uri != null) {
            val uri = uri.schemeAndHost()
            if (removed && allowedHosts.contains(uri.host)) {
                hostsCookies[uri]?.let {
                    removeMatching(it.iterator(), cookie)
                    saveCookies(uri, it)
                }
            }
        }
    }

    fun getHostsCookies() = hostsCookies

    fun allowHost(uri: URI) = synchronized(lock) {
        val host = uri.host
        restoreHostCookies(host)
    }

    /**
     * CookieStore requires a NullPointerException for a null cookie; a null URI is still accepted.
     */
    override fun add(uri: URI?, cookie: HttpCookie?) {
        if (cookie == null) throw java.lang.NullPointerException("cookie can not be null")
        addCookie(uri, cookie)
    }

    private fun addCookie(uri: URI?, cookie: HttpCookie) {
        // The delegate receives every cookie. Only hosts listed in allowedHosts get a mirrored
        // copy, keyed by the reduced URI.
        delegate.add(uri, cookie)
        synchronized(lock) {
            if (allowedHosts.contains(uri?.host)) storeCookie(uri!!.schemeAndHost(), cookie)
        }
    }

    private inline fun saveCookies(uri: URI, list: MutableList<HttpCookie>) {
        persistence.storeCookieList(uri, list.toList())
    }

    /**
     * If an equal cookie is already in the list, it is removed before the new one is appended, so
     * the list keeps a single copy holding the newest value. The full key set is persisted, with
     * saving this list as the optional follow-up.
     */
    private fun storeCookie(uri: URI, cookie: HttpCookie) {
        val list = hostsCookies[uri] ?: mutableListOf()
        if (list.contains(cookie)) list.remove(cookie)
        list.add(cookie)
        hostsCookies[uri] = list
        persistence.storeUris(hostsCookies.keys, CookiePersistence.OptionalAction { saveCookies(uri, list) })
    }

    /**
     * Every element equal to the cookie is dropped, not just the first one.
     */
    private fun removeMatching(iterator: MutableIterator<HttpCookie>, cookie: HttpCookie) {
        while (iterator.hasNext()) {
            if (iterator.next() == cookie) iterator.remove()
        }
    }

    private fun restoreCookies(uri: URI, list: List<HttpCookie>) {
        list.forEach { delegate.add(uri, it) }
    }

    /**
     * Each URI first gets an empty list so it is a key even if loadCookies never answers. The
     * consumer later replaces it with a mutable copy of the loaded data.
     */
    private fun loadHostCookies(uris: Set<URI>) = synchronized(lock){
        uris.forEach { uri ->
            hostsCookies[uri] = mutableListOf()
            persistence.loadCookies(uri.toString(),
                    object : CookiePersistence.CookieListConsumer{
                        override fun accept(data: List<HttpCookie>) {
                            hostsCookies.put(uri, data.toMutableList())
                        }
                    })
        }
    }

    override fun get(uri: URI?) : List<HttpCookie>? = delegate.get(uri)

    override fun getCookies(): List<HttpCookie>? = delegate.cookies

    override fun getURIs(): List<URI>? = delegate.getURIs()

    /**
     * The lock spans both steps, so the local removal sees the same delegate state that produced
     * the result.
     */
    override fun remove(uri: URI?, cookie: HttpCookie?) : Boolean {
        var removed = false
        synchronized(lock) {
            removed = delegate.remove(uri, cookie)

            removeCookieLocally(cookie, uri, removed)
        }
        return removed
    }

    /**
     * Only if the delegate removed something is the current map handed to persistence, whose
     * action clears the map. Allowed hosts stay allowed.
     */
    override fun removeAll() : Boolean {
        var removed = false
        synchronized(lock) {
            removed = delegate.removeAll()
            if (removed) persistence.storeCookieMap(hostsCookies,
                    CookiePersistence.Action {
                        hostsCookies.clear()
                    })
        }
        return removed
    }

}
