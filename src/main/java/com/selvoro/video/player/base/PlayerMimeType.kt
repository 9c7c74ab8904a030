/*
 * Lists three custom MIME type strings, for DRM, video-id and offline media.
 */
package com.selvoro.video.player.base

import android.support.annotation.Keep

@Keep
enum class PlayerMimeType(val value: String) {
    DRM("application/vnd.globo.drm"),
    VIDEO_ID("application/vnd.globo.videoid"),
    OFFLINE("application/vnd.globo.offline")
}
