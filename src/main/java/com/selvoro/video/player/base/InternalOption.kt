/*
 * Names two internal player options, each holding its string key.
 */
package com.selvoro.video.player.base

import android.support.annotation.Keep

@Keep
enum class InternalOption(val value: String){
    ID_PLAYBACK_BASE_URL("idplayback_baseurl"),
    MEDIA_TYPE("mediaType")
}
