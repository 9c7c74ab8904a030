package com.selvoro.video.player.base

import android.support.annotation.Keep

@Keep
enum class PlayerMimeType(val value: String) {
    DRM("application/vnd.globo.drm"),
    VIDEO_ID("application/video-id"),
    OFFLINE("application/vnd.globo.offline")
}
