// Stand-in for Clappr Android's io.clappr.player.log.Logger: writes to the Android log under one tag.
package io.clappr.player.log

import android.util.Log

object Logger {
    private var tag = "Clappr"

    fun setTag(tag: String) {
        this.tag = tag
    }

    fun warning(scope: String?, message: String) = Log.w(tag, "[$scope] $message")

    fun info(scope: String?, message: String) = Log.i(tag, "[$scope] $message")

    fun debug(scope: String?, message: String) = Log.d(tag, "[$scope] $message")

    fun error(scope: String?, message: String, e: Exception? = null) = Log.e(tag, "[$scope] $message", e)
}
