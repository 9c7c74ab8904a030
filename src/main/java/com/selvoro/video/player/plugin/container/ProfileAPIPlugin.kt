/*
 * Reports watch progress for non-live videos by POSTing JSON with the video id, position in
 * milliseconds and a fully-watched flag to a watch_history endpoint. Each source load resets the
 * flag and rebinds playback listeners, and media metadata supplies videoInfo. Play starts a
 * 10-second periodic report, pause and stop cancel it, and completion cancels it and sends a final
 * report with fully_watched true. Resuming after a pause longer than the interval sends a report
 * at once.
 */
package com.selvoro.video.player.plugin.container

import android.os.Bundle
import android.os.SystemClock
import android.support.annotation.Keep

import com.selvoro.video.player.auth.TokenStore
import com.selvoro.video.player.base.PlayerUiEvent
import com.selvoro.video.player.logging.PlayerLog
import com.selvoro.video.player.util.Environment
import com.selvoro.video.player.util.buildCookie

import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Container
import io.clappr.player.periodicTimer.PeriodicTimeElapsedHandler
import io.clappr.player.plugin.container.ContainerPlugin

@Keep
class ProfileAPIPlugin(container: Container) : ContainerPlugin(container) {

    @Keep
    companion object : NamedType {
        override val name: String = "profileAPIPlugin"
    }

    /**
     * Only logs the outcome; a failed request is not retried.
     */
    inner class ProfileRequestListener : TokenStore.RequestCallback() {
        override fun onSuccess(response: String) = PlayerLog.debug(name, "Sent profile request: $response")

        override fun onError(e: Exception) = PlayerLog.debug(name, "Couldn't send profile request with error: ${e.message}")
    }

    private var fullyWatched = false

    private var notifyTimer: PeriodicTimeElapsedHandler? = null
    /**
     * Stays null until the playback sends DID_LOAD_MEDIA_METADATA with a videoInfo parcelable;
     * until then onPlay starts no timer and no request is sent.
     */
    var videoInfo: ContainerItem? = null

    private val notifyInterval: Long = 10000L
    private val baseUrl = Environment.fromOptions(container.options).profile + "/watch_history"

    /**
     * Long.MIN_VALUE marks no pending pause; it is checked before use because subtracting it from
     * a timestamp overflows.
     */
    private var lastPause: Long = Long.MIN_VALUE

    init {
        listenTo(container, InternalEvent.DID_LOAD_SOURCE.value, Callback { handleSourceChange() })
    }

    fun getFullyWatched(): Boolean {
        return this.fullyWatched
    }

    private fun bindEvents() {
        // listen playback events
        container.playback?.let {
            listenTo(it, PlayerUiEvent.DID_LOAD_MEDIA_METADATA.value, Callback { onVideoLoaded(it) })
            listenTo(it, Event.PLAYING.value, Callback { onPlay() })
            listenTo(it, Event.DID_PAUSE.value, Callback { onPause() })
            listenTo(it, Event.DID_COMPLETE.value, Callback { onComplete() })
            listenTo(it, Event.DID_STOP.value, Callback { onStop() })
        }

        // listen to container events
        listenTo(container, InternalEvent.DID_LOAD_SOURCE.value, Callback { handleSourceChange() })
    }

    private fun setFullyWatched(value: Boolean) {
        this.fullyWatched = value
    }

    private fun handleSourceChange() {
        fullyWatched = false
        // stopListening also removes the DID_LOAD_SOURCE listener added in init, so bindEvents
        // re-adds it for the next source.
        stopListening()
        bindEvents()
    }

    private fun executeRequest() {
        videoInfo?.let {
            if (!it.isLive) {
                // Example: videoId 42 at position 12.3456 s gives { "resource_id": 42,
                // "milliseconds_watched": 12345, "fully_watched": false}; videoId is inserted
                // unquoted.
                val requestBodyContent = "{ \"resource_id\": ${it.videoId}, \"milliseconds_watched\": ${getPositionIntMilliseconds()}, \"fully_watched\": ${getFullyWatched()}}"
                val cookie = buildCookie(container, it)
                TokenStore.asyncPost(baseUrl, cookie, ProfileRequestListener(), requestBodyContent, "application/json")
            }
        }
    }

    /**
     * Uses a monotonic clock that counts deep sleep, so measured pause length does not shift with
     * wall-clock changes.
     */
    private fun getCurrentLongTime(): Long {
        return SystemClock.elapsedRealtime()
    }

    private fun getPositionIntMilliseconds(): Int {
        // Position is in seconds; a missing playback reports 0, and toInt truncates the fraction.
        return ((container.playback?.position ?: 0.0) * 1000).toInt()
    }

    private fun onComplete() {
        setFullyWatched(true)
        notifyTimer?.cancel()
        executeRequest()
    }

    private fun onPause() {
        PlayerLog.info(name, "onPause")
        this.lastPause = getCurrentLongTime()
        notifyTimer?.cancel()
    }

    private fun onPlay() {
        val info = videoInfo
        if (info != null && !info.isLive) {
            PlayerLog.debug(name, "onPlay")

            // Cancelling any earlier timer first keeps at most one periodic report running.
            notifyTimer?.cancel()

            notifyTimer = PeriodicTimeElapsedHandler(notifyInterval, { executeRequest() })
            notifyTimer?.start()

            // send right away when resuming after a pause longer than the notify interval
            val currentTimeStamp: Long = getCurrentLongTime()
            val timeInterval = currentTimeStamp - this.lastPause
            // Example: paused at 50000 ms and played at 65000 ms gives 15000 > 10000, so a report
            // is sent and the mark cleared; a 5000 ms pause sends nothing and leaves the mark set.
            if (this.lastPause != Long.MIN_VALUE && timeInterval > notifyInterval) {
                this.lastPause = Long.MIN_VALUE
                executeRequest()
            }
        }
    }

    private fun onStop() {
        PlayerLog.info(name, "onStop")
        notifyTimer?.cancel()
    }

    private fun onVideoLoaded(eventInfo: Bundle?) {
        PlayerLog.debug(name, "onVideoLoaded")
        eventInfo?.let {
            // A bundle without videoInfo keeps the previous value.
            it.getParcelable<ContainerItem>("videoInfo")?.let {
                videoInfo = it
            }
        }
    }
}
