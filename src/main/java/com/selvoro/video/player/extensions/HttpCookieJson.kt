/*
 * Turns an HttpCookie into a JSON string with org.json and rebuilds a cookie from that string, so
 * cookies can be kept as text. toJson stores the save time in milliseconds next to maxAge in
 * seconds. fromJson uses that time to cut the restored maxAge down by the seconds that have passed
 * since.
 */
package com.selvoro.video.player.extensions

import java.net.HttpCookie

import org.json.JSONObject

fun HttpCookie.toJson(): String {
    val jsonObj = JSONObject()

    jsonObj.put("name", name)
    jsonObj.put("value", value)
    // In org.json, putting a null value removes the key, so null fields such as comment come back
    // as missing keys, and fromJson turns them back into null or a default.
    jsonObj.put("comment", comment)
    jsonObj.put("commentURL", commentURL)
    jsonObj.put("toDiscard", discard)
    jsonObj.put("domain", domain)
    jsonObj.put("maxAge", maxAge)
    // The save time is in milliseconds while maxAge is in seconds, which is why fromJson divides
    // the elapsed time by 1000.
    jsonObj.put("savedAt", System.currentTimeMillis())
    jsonObj.put("path", path)
    jsonObj.put("secure", secure)
    jsonObj.put("version", version)

    return jsonObj.toString()
}

fun fromJson(json: String): HttpCookie {
    val jsonObj = JSONObject(json)

    val httpCookie = HttpCookie(
            if (!jsonObj.has("name")) null else jsonObj["name"] as String?,
            if (!jsonObj.has("value")) null else jsonObj["value"] as String?)

    httpCookie.comment = if (!jsonObj.has("comment")) null else jsonObj["comment"] as String?
    httpCookie.commentURL = if (!jsonObj.has("commentURL")) null else jsonObj["commentURL"] as String?
    httpCookie.discard = (if (!jsonObj.has("toDiscard")) null else jsonObj["toDiscard"] as Boolean?) ?: false
    httpCookie.domain = if (!jsonObj.has("domain")) null else jsonObj["domain"] as String?
    httpCookie.maxAge = (if (!jsonObj.has("maxAge")) null else(jsonObj["maxAge"] as Number).toLong()) ?: -1L
    // the new cookie's lifetime starts now: it keeps only what was left of it
    if (httpCookie.maxAge > 0 && jsonObj.has("savedAt")) {
        // For example, maxAge 3600 saved 600000 ms ago becomes 3600 - 600 = 3000, and a cookie
        // older than its maxAge drops to 0 rather than going negative. A maxAge of -1 or 0 skips
        // this step.
        httpCookie.maxAge = maxOf(0L, httpCookie.maxAge - (System.currentTimeMillis() - jsonObj.getLong("savedAt")) / 1000)
    }
    httpCookie.path = if (!jsonObj.has("path")) null else jsonObj["path"] as String?
    httpCookie.secure = (if (!jsonObj.has("secure")) null else jsonObj["secure"] as Boolean?) ?: false
    // A missing version defaults to 1, while missing discard and secure default to false.
    httpCookie.version = (if (!jsonObj.has("version")) null else jsonObj["version"] as Int?) ?: 1

    return httpCookie
}
