/*
 * Single key for event data that carries an authorization response.
 */
package com.selvoro.video.player.base

import android.support.annotation.Keep

@Keep
enum class PlayerEventData(val value: String) {
    AUTHORIZED_RESPONSE("auth_response")
}
