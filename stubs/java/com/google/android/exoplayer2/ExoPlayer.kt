// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlayer: fetches the HLS playlist it is given (off the
// main thread; an HTTP error ends in a player error), takes its duration (sum of #EXTINF) and its audio and subtitle
// languages (#EXT-X-MEDIA) as its tracks, and advances the position on the main looper's clock up to that duration.
package com.google.android.exoplayer2

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Decodes nothing, unlike ExoPlayer; prepare reads only the given playlist's text, so a master
 * playlist, whose #EXTINF lines sit in its variant playlists, gives duration 0.
 */
class ExoPlayer(private val bandwidthMeter: DefaultBandwidthMeter) {
    interface EventListener {
        fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int)
        fun onPlayerError(error: Exception)
    }

    class InvalidResponseCodeException(val responseCode: Int, url: String) : IOException("Response code: $responseCode ($url)")

    companion object {
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
        const val STATE_ENDED = 4
    }

    private val handler = Handler(Looper.getMainLooper())
    private val listeners = mutableListOf<EventListener>()
    private val end = Runnable {
        holdPosition()
        changeState(STATE_ENDED)
    }
    private var basePosition = 0L
    private var startedAt = -1L

    var playbackState = STATE_IDLE
        private set
    var duration = 0L
        private set
    var audioLanguages = listOf<String>()
        private set
    var textLanguages = listOf<String>()
        private set
    var selectedAudio: String? = null
    var selectedText: String? = null

    var playWhenReady = false
        set(value) {
            holdPosition()
            field = value
            advance()
            listeners.toList().forEach { it.onPlayerStateChanged(value, playbackState) }
        }

    val currentPosition: Long
        get() = if (startedAt < 0) basePosition else minOf(duration, basePosition + SystemClock.uptimeMillis() - startedAt)

    fun addListener(listener: EventListener) = listeners.add(listener)

    fun prepare(uri: String) {
        changeState(STATE_BUFFERING)
        Thread {
            val result = runCatching { fetch(uri) }
            handler.post { result.fold({ load(it) }, { e -> fail(e as? Exception ?: IOException(e)) }) }
        }.start()
    }

    private fun fetch(uri: String): String {
        val start = SystemClock.elapsedRealtime()
        val connection = URL(uri).openConnection() as HttpURLConnection
        try {
            // Codes 300 to 399 pass here, unlike ExoPlayer's HTTP source, which throws
            // InvalidResponseCodeException for any code outside 200 to 299.
            if (connection.responseCode >= 400) throw InvalidResponseCodeException(connection.responseCode, uri)
            val body = connection.inputStream.readBytes()
            bandwidthMeter.onTransfer(body.size.toLong(), SystemClock.elapsedRealtime() - start)
            return String(body)
        } finally {
            connection.disconnect()
        }
    }

    private fun load(playlist: String) {
        if (playbackState == STATE_IDLE) return
        val lines = playlist.lines()
        duration = (lines.filter { it.startsWith("#EXTINF:") }
            .sumOf { it.substringAfter(':').substringBefore(',').toDouble() } * 1000).toLong()
        val media = lines.filter { it.startsWith("#EXT-X-MEDIA:") }
        fun languages(type: String) = media.filter { "TYPE=$type" in it }.mapNotNull { Regex("LANGUAGE=\"([^\"]*)\"").find(it)?.groupValues?.get(1) }
        audioLanguages = languages("AUDIO")
        textLanguages = languages("SUBTITLES")
        selectedAudio = audioLanguages.firstOrNull()
        changeState(STATE_READY)
        advance()
    }

    private fun fail(error: Exception) {
        if (playbackState == STATE_IDLE) return
        playbackState = STATE_IDLE
        listeners.toList().forEach { it.onPlayerError(error) }
    }

    private fun advance() {
        if (playWhenReady && playbackState == STATE_READY) {
            startedAt = SystemClock.uptimeMillis()
            // A timer alone ends playback after duration minus position ms, e.g. 5000 after a seek
            // to 25000 of 30000, and buffering never comes back, unlike ExoPlayer, which buffers
            // again when data runs short.
            handler.postDelayed(end, duration - basePosition)
        }
    }

    private fun holdPosition() {
        basePosition = currentPosition
        startedAt = -1
        handler.removeCallbacks(end)
    }

    private fun changeState(state: Int) {
        playbackState = state
        listeners.toList().forEach { it.onPlayerStateChanged(playWhenReady, state) }
    }

    fun seekTo(positionMs: Long) {
        holdPosition()
        basePosition = positionMs.coerceIn(0, duration)
        if (playbackState == STATE_ENDED) changeState(STATE_READY)
        advance()
    }

    fun stop() {
        holdPosition()
        changeState(STATE_IDLE)
    }

    fun release() {
        stop()
        listeners.clear()
    }
}
