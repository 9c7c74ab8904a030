/*
 * Declares a cookie store whose operations return nothing and report results through the nested
 * callback interfaces. Actions signal that a write or clear has finished, and consumers receive
 * loaded cookies, stored URIs or a token. The adapters in this package turn these interfaces into
 * plain Kotlin function values.
 */
package com.selvoro.video.player.cookie

import java.net.HttpCookie
import java.net.URI

interface CookiePersistence {
    fun clearCookie(token: String, action: Action?)

    fun loadCookies(uri: String, callback: CookieListConsumer)

    /**
     * The action defaults to null, so a caller can store a list without asking to be told when it
     * finishes.
     */
    fun storeCookieList(uri: URI, cookies: List<HttpCookie>, action: Action? = null)

    fun storeCookieMap(cookiesMap: Map<URI, List<HttpCookie>>, action: Action)

    fun storeUris(uris: Set<URI>, callback: OptionalAction?)

    fun fetchUris(callback: UriSetConsumer)

    fun fetchToken(callback: StringConsumer)

    interface UriSetConsumer : Consumer<Set<URI>> {
        companion object {
            /**
             * Builds a UriSetConsumer from a lambda, so Kotlin callers need no anonymous object.
             */
            operator fun invoke(f: (Set<URI>) -> Unit): UriSetConsumer = object : UriSetConsumer { override fun accept(value: Set<URI>) = f(value) }
        }
    }

    /**
     * The accepted value is nullable, so consumers must handle a null token.
     */
    interface StringConsumer : Consumer<String?>

    /**
     * An OptionalAction is also an Action, so it can be passed wherever an Action is expected.
     */
    interface OptionalAction : Action {
        companion object {
            operator fun invoke(f: () -> Unit): OptionalAction = object : OptionalAction { override fun perform() = f() }
        }
    }

    interface CookieListConsumer : Consumer<List<HttpCookie>> {
        companion object
    }

    interface Action {
        fun perform()

        companion object {
            operator fun invoke(f: () -> Unit): Action = object : Action { override fun perform() = f() }
        }
    }

    /**
     * Single-method generic callback that the typed consumers narrow to one value type.
     */
    interface Consumer<T> {
        fun accept(value: T)
    }
}
