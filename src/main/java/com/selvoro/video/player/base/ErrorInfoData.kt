/*
 * Names two error-data keys, each paired with its string form.
 */
package com.selvoro.video.player.base

import android.support.annotation.Keep

@Keep
enum class ErrorInfoData(val value: String) {
    SERVICE_ID("service_id"),
    AUTHORIZED_RESPONSE("auth_response")
}
