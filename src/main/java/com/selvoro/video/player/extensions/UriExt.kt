/*
 * Cuts a URI down to its scheme and host only, or returns it unchanged if rebuilding it fails.
 */
package com.selvoro.video.player.extensions

import java.net.URI
import java.net.URISyntaxException

fun URI.schemeAndHost(): URI {
    return try {
        URI(scheme, host, null, null, null)
    } catch (e: URISyntaxException) {
        this
    }
}
