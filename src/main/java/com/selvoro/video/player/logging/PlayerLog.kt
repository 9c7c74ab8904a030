/*
 * Wraps the Clappr Logger with one method per level and sets the shared tag once, on first use of
 * the object.
 */
package com.selvoro.video.player.logging

import io.clappr.player.log.Logger

object PlayerLog {

    // Only errors are logged; warning, info and debug output is switched off
    private fun isEnabled() = false

    fun warn(tag: String?, message: String) {
        if (isEnabled()) Logger.warning(tag, message)
    }

    /**
     * Errors skip the isEnabled check, so they are always forwarded, along with the exception if
     * one is given.
     */
    fun logError(tag: String? = null, message: String, e: Exception? = null) {
        Logger.error(tag, message, e)
    }

    fun info(tag: String?, message: String) {
        if (isEnabled()) Logger.info(tag, message)
    }

    fun debug(tag: String?, message: String) {
        if (isEnabled()) Logger.debug(tag, message)
    }

    /**
     * Runs on the first access to PlayerLog, before any of its methods can log.
     */
    init {
        Logger.setTag("Player")
    }
}
