/*
 * Reloads the container's source at the last reported position when playback resumes after a pause
 * longer than the threshold. Whenever the container switches playback, only this plugin's
 * listeners on the old playback are removed and new ones are added. A pause stores a timestamp
 * from the shared clock, position updates store the latest time, and the next will-play compares
 * the elapsed pause with the threshold. The reload stops and detaches the current playback, sets
 * the start-at option and loads the source again.
 */
package com.selvoro.video.player.plugin.container

import android.os.Bundle
import android.os.SystemClock
import android.support.annotation.Keep

import com.selvoro.video.player.logging.PlayerLog

import io.clappr.player.base.Callback
import io.clappr.player.base.ClapprOption
import io.clappr.player.base.Event
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Container
import io.clappr.player.plugin.container.ContainerPlugin

/**
 * PauseTooLongPlugin will reload the video when the pause time is greater than threshold.
 *
 * After that time passed, this plugin will reload the video at the last position.
 *
 * The plugin will only reload the video if it stays paused for more than 5 minutes.
 */
@Keep
class PauseTooLongPlugin(container: Container) : ContainerPlugin(container) {
    private var lastUpdatedVideoPosition: Double = 0.0
    private val ONE_SECOND_IN_MILLIS = 1000L
    /**
     * 300 * 1000 = 300000 ms; a reload happens only when the pause is strictly longer.
     */
    private var threshold = 300 * ONE_SECOND_IN_MILLIS // 5 minutes (milliseconds)

    /**
     * Ids returned by listenTo let handlePlaybackChange remove exactly these listeners; they stay
     * empty until the first binding.
     */
    private var didPauseEventId: String = ""
    private var willPlayEventId: String = ""
    private var positionUpdateEventId: String = ""

    companion object: NamedType {
        override val name = "pauseTooLongPlugin"
        /**
         * Shared by every instance; each construction overwrites it with
         * SystemClock.elapsedRealtime. If it is null, getCurrentTime returns -1.
         */
        var clock: (() -> Long)? = null
    }

    /**
     * -1 means no pause is waiting to be measured.
     */
    private var lastPause: Long = -1L

    init {
        initializeClock()
        listenTo(container, InternalEvent.DID_CHANGE_PLAYBACK.value, Callback.wrap { handlePlaybackChange() })
    }

    private fun getCurrentTime(): Long {
        return PauseTooLongPlugin.clock?.invoke() ?: -1L
    }

    private fun handlePlaybackChange() {
        stopListening(didPauseEventId)
        stopListening(willPlayEventId)
        stopListening(positionUpdateEventId)
        container.playback?.let {
            didPauseEventId = listenTo(it, Event.DID_PAUSE.value, Callback.wrap { lastPause = getCurrentTime() })
            willPlayEventId = listenTo(it, Event.WILL_PLAY.value, Callback.wrap { handleWillPlayEvent() })
            positionUpdateEventId = listenTo(it, Event.POSITION_UPDATE.value, Callback.wrap { data ->
                saveVideoPosition(data)
            })
        }
    }

    private fun handleWillPlayEvent() {
        // A will-play without an earlier pause does nothing.
        if (lastPause == -1L) return

        val pauseTime = getCurrentTime() - lastPause
        PlayerLog.info(name, "Seconds Paused: ${(pauseTime)/(ONE_SECOND_IN_MILLIS)}s")

        // Cleared before the threshold check so each pause is measured only once.
        lastPause = -1L
        if (pauseTime <= threshold) return

        reloadVideo()
    }

    private fun initializeClock() {
        PauseTooLongPlugin.clock = SystemClock::elapsedRealtime
        lastPause = -1L
    }

    private fun reloadVideo() {
        val source = container.options.source

        // Without a source there is nothing to reload, so the current playback is left running.
        if (source == null) return

        PlayerLog.info(name, "Video paused for a long time. Will be reloaded.")

        container.playback?.stop()
        container.playback = null

        // Truncated to an integer: a stored time of 125.8 becomes 125.
        container.options[ClapprOption.START_AT.value] = lastUpdatedVideoPosition.toInt()
        container.load(source, container.options.mimeType)
    }

    private fun saveVideoPosition(data: Bundle?) {
        data?.let {
            // A bundle without "time" resets the stored position to 0.0.
            lastUpdatedVideoPosition = it.getDouble("time", 0.0)
        }
    }
}
