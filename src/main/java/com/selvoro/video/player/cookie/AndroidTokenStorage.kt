/*
 * Stores everything in one private preferences file: the set of cookie URIs under "uris", each
 * URI's cookies as a JSON array of serialized strings under "cookies:" followed by the URI's text,
 * and the token under "token". Writes use the synchronous commit, and the boolean or Unit outcome
 * goes to the caller's action through the adapter that wraps it. Reads hand their result to the
 * consumer's adapter immediately, on the calling thread.
 */
package com.selvoro.video.player.cookie

import android.content.Context
import android.content.SharedPreferences

import com.selvoro.video.player.extensions.fromJson
import com.selvoro.video.player.extensions.toJson

import org.json.JSONArray

import java.net.HttpCookie
import java.net.URI

/** Keeps the player's cookies (a list per URI, and the set of those URIs) and its token in SharedPreferences. */
class AndroidTokenStorage(context: Context) : CookiePersistence {
    private val preferences = context.getSharedPreferences("com.selvoro.video.player.cookies", Context.MODE_PRIVATE)

    /** Drops the persisted cookies and keeps [token] as the token they are for. */
    override fun clearCookie(token: String, action: CookiePersistence.Action?) {
        // The set of URIs, every cookies: key present at this moment, and the new token all change
        // in a single commit.
        val editor = preferences.edit().remove(URIS).putString(TOKEN, token)
        preferences.all.keys.filter { it.startsWith(COOKIES) }.forEach { editor.remove(it) }
        commit(editor, BooleanActionAdapter(action))
    }

    override fun loadCookies(uri: String, callback: CookiePersistence.CookieListConsumer) {
        // A URI with no entry yields "[]" and so an empty list. Each element is a JSON string that
        // fromJson turns back into a cookie.
        val json = JSONArray(preferences.getString(COOKIES + uri, "[]"))
        CookieListConsumerAdapter(callback)((0 until json.length()).map { fromJson(json.getString(it)) })
    }

    /**
     * This replaces one URI's list but leaves the URI set alone; that set changes only through
     * storeUris, storeCookieMap and clearCookie.
     */
    override fun storeCookieList(uri: URI, cookies: List<HttpCookie>, action: CookiePersistence.Action?) =
        commit(preferences.edit().putString(COOKIES + uri, cookies.toJsonArray()), BooleanActionAdapter(action))

    /**
     * The URI set becomes exactly the map's keys, while cookie entries for URIs missing from the
     * map stay in the file. The action receives Unit after the commit, whatever the commit
     * returned.
     */
    override fun storeCookieMap(cookiesMap: Map<URI, List<HttpCookie>>, action: CookiePersistence.Action) {
        val editor = preferences.edit().putStringSet(URIS, cookiesMap.keys.map { it.toString() }.toSet())
        cookiesMap.forEach { (uri, cookies) -> editor.putString(COOKIES + uri, cookies.toJsonArray()) }
        editor.commit()
        UnitActionAdapter(action)(Unit)
    }

    override fun storeUris(uris: Set<URI>, callback: CookiePersistence.OptionalAction?) =
        commit(preferences.edit().putStringSet(URIS, uris.map { it.toString() }.toSet()), BooleanOptionalActionAdapter(callback))

    /**
     * A missing set reads as empty rather than null.
     */
    override fun fetchUris(callback: CookiePersistence.UriSetConsumer) =
        UriSetConsumerAdapter(callback)(preferences.getStringSet(URIS, null).orEmpty().map { URI(it) }.toSet())

    /**
     * The consumer gets null until clearCookie has stored a token.
     */
    override fun fetchToken(callback: CookiePersistence.StringConsumer) = StringConsumerAdapter(callback)(preferences.getString(TOKEN, null))

    private fun List<HttpCookie>.toJsonArray() = JSONArray(map { it.toJson() }).toString()

    private fun commit(editor: SharedPreferences.Editor, done: (Boolean) -> Unit) = done(editor.commit())

    private companion object {
        const val URIS = "uris"
        const val TOKEN = "token"
        const val COOKIES = "cookies:"
    }
}
