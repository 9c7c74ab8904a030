/*
 * Holds the option key under which the environment name is read.
 */
package com.selvoro.video.player.util

import android.support.annotation.Keep

@Keep
enum class EnvironmentOption(val value: String) {
    ENVIRONMENT("environment")
}
