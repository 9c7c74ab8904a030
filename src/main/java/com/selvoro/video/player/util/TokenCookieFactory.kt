/*
 * Builds a cookie from the TOKEN player option, returning null when that option is absent. A
 * non-null trackingId gives a WMPTOKEN_ cookie named after it; otherwise the cookie is GLBID.
 */
package com.selvoro.video.player.util

import com.selvoro.video.player.PlayerOption
import com.selvoro.video.player.plugin.container.ContainerItem
import io.clappr.player.components.Container

fun buildCookie(container: Container, containerItem: ContainerItem?): String? {
    return container.options[PlayerOption.TOKEN.value]?.let {
        if (containerItem?.trackingId != null) {
            String.format("WMPTOKEN_%s=%s", containerItem.trackingId, it)
        } else {
            String.format("GLBID=%s", it)
        }
    }
}
