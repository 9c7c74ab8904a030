/*
 * Collects playback statistics for each source in a Clappr container. On each DID_LOAD_SOURCE the
 * plugin drops every subscription and listens for source loads again. If a playback exists, it
 * also replaces sessionStats and forwards that playback's play, pause, seek, complete, stop and
 * stall events to it. SessionStats keeps action counts and two exclusive timers: a stall stops
 * play time, while play, pause or stop ends buffer time.
 */
package com.selvoro.video.player.plugin.container

import android.os.SystemClock
import android.support.annotation.Keep
import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Container
import io.clappr.player.components.Playback
import io.clappr.player.plugin.container.ContainerPlugin
import java.util.UUID

@Keep
class SessionStatsPlugin(container: Container) : ContainerPlugin(container) {
    companion object : NamedType {
        override val name: String = "sessionStatsPlugin"
    }

    /**
     * startTime is wall-clock time, while both timers use SystemClock.uptimeMillis for durations.
     */
    class SessionStats(private val playback: Playback) {
        val startTime: Long = System.currentTimeMillis()
        val deviceId: String = SessionIdHolder.instance.getUuid()
        val sessionId: String = UUID.randomUUID().toString()

        private val actionCounts = mutableMapOf<String, Int>()
        private var actionTotal = 0
        private var playing = false
        private var playStartTime: Long = 0
        private var playTime: Long = 0
        private var buffering = false
        private var bufferStartTime: Long = 0
        private var bufferTime: Long = 0

        /**
         * The playback position is in seconds, so 12.3456 s becomes floor(12345.6) = 12345 ms.
         */
        val positionMillis: Int
            get() = Math.floor(playback.position * 1000).toInt()

        val progressPercent: Double
            get() {
                // Only VOD with a known positive duration reports progress; position 30 of 120
                // gives 25.0, while other media types give 0.0.
                if (playback.mediaType != Playback.MediaType.VOD || playback.duration.isNaN() || playback.duration <= 0)
                    return 0.0
                return playback.position / playback.duration * 100
            }

        val totalActions: Int
            get() = this.actionTotal

        /**
         * Closes any open buffer interval before starting a new one, so back-to-back stalls keep
         * their time, then pauses the play timer.
         */
        fun startBuffering() {
            stopBufferTimer()
            buffering = true
            bufferStartTime = SystemClock.uptimeMillis()
            stopPlayTimer()
        }

        fun getBufferTime() =
            if (!buffering) {
                bufferTime
            } else {
                bufferTime + SystemClock.uptimeMillis() - bufferStartTime
            }

        /**
         * Adds the running interval without closing it: playTime 5000, started at uptime 10000 and
         * read at 12000, returns 7000.
         */
        fun getPlayTime() =
            if (!playing) {
                playTime
            } else {
                playTime + SystemClock.uptimeMillis() - playStartTime
            }

        fun onPlay() {
            countAction("play")
            stopBufferTimer()
            // The guard stops repeated PLAYING events from resetting the start time and losing
            // elapsed play time.
            if (!playing) {
                playing = true
                playStartTime = SystemClock.uptimeMillis()
            }
        }

        fun onPause() {
            countAction("pause")
            stopBufferTimer()
            stopPlayTimer()
        }

        fun onStop() {
            countAction("stop")
            stopBufferTimer()
            stopPlayTimer()
        }

        fun onSeek() {
            countAction("seek")
        }

        fun getActionCount(action: String) = actionCounts[action] ?: 0

        private fun countAction(action: String) {
            actionTotal += 1
            actionCounts[action] = (actionCounts[action] ?: 0) + 1
        }

        /**
         * Folds the open interval into the total, and does nothing when not playing, so extra
         * calls change nothing.
         */
        private fun stopPlayTimer() {
            if (playing) {
                playing = false
                playTime += SystemClock.uptimeMillis() - playStartTime
            }
        }

        private fun stopBufferTimer() {
            if (buffering) {
                buffering = false
                bufferTime += SystemClock.uptimeMillis() - bufferStartTime
            }
        }

        // Holds one random id shared by every session of this process.
        private class SessionIdHolder private constructor() {
            companion object {
                val instance = SessionIdHolder()
            }

            private val uuid: String = UUID.randomUUID().toString()

            fun getUuid() = uuid
        }
    }

    /**
     * Null until a source loads with a playback present, which is why the callbacks use safe
     * calls.
     */
    var sessionStats: SessionStats? = null

    init {
        listenTo(container, InternalEvent.DID_LOAD_SOURCE.value, Callback.wrap {
            handleSourceChange()
        })
    }

    private fun handleSourceChange() {
        // Drops the previous playback's listeners. This also drops the source-load listener, so it
        // is added again at once, or later sources would go unseen.
        stopListening()
        listenTo(container, InternalEvent.DID_LOAD_SOURCE.value, Callback.wrap {
            handleSourceChange()
        })

        container.playback?.let {
            sessionStats = SessionStats(it)
            bindEvents()
        }
    }

    /**
     * DID_COMPLETE and WILL_STOP both call onStop, so if both fire, one ending counts as two
     * stops.
     */
    private fun bindEvents() {
        container.playback?.let { playback ->
            listenTo(playback, Event.PLAYING.value, Callback.wrap { sessionStats?.onPlay() })
            listenTo(playback, Event.DID_PAUSE.value, Callback.wrap { sessionStats?.onPause() })
            listenTo(playback, Event.DID_SEEK.value, Callback.wrap { sessionStats?.onSeek() })
            listenTo(playback, Event.DID_COMPLETE.value, Callback.wrap { sessionStats?.onStop() })
            listenTo(playback, Event.WILL_STOP.value, Callback.wrap { sessionStats?.onStop() })
            listenTo(playback, Event.STALLED.value, Callback.wrap { sessionStats?.startBuffering() })
        }
    }
}
