// Stand-in for Clappr Android's io.clappr.player.playback.ExoPlayerPlayback: plays a stream URL with the ExoPlayer
// stand-in and reports READY (once), PLAYING, POSITION_UPDATE, DID_PAUSE, STALLED, DID_COMPLETE and ERROR.
package io.clappr.player.playback

import android.graphics.Color
import android.os.Bundle
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.text.CaptionStyleCompat
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import io.clappr.player.base.ClapprOption
import io.clappr.player.base.ErrorCode
import io.clappr.player.base.ErrorInfo
import io.clappr.player.base.Event
import io.clappr.player.base.Options
import io.clappr.player.components.MediaOption
import io.clappr.player.components.MediaOptionType
import io.clappr.player.components.Playback
import io.clappr.player.components.PlaybackSupportInterface
import io.clappr.player.components.SUBTITLE_OFF
import io.clappr.player.periodicTimer.PeriodicTimeElapsedHandler

/**
 * The first play() creates the ExoPlayer, attaches the listener and prepares the source; after a
 * completion play() rewinds to zero. The listener maps buffering, ready and ended to internal
 * states via changeState, which drops repeats and runs the one-second position timer only while
 * PLAYING. Only the first READY per player seeks to an Int START_AT, in seconds, and fires READY,
 * unlocking seeking, duration and the VOD type. stop() releases the player and clears readiness,
 * so the next play() builds a new one; an error cancels the timer and blocks play and seek.
 */
open class ExoPlayerPlayback(source: String, mimeType: String? = null, options: Options = Options()) : Playback(source, mimeType, options) {
    companion object : PlaybackSupportInterface {
        override val name = "exoplayerplayback"

        override fun supportsSource(source: String, mimeType: String?) = source.startsWith("http")
    }

    val bandwidthMeter = DefaultBandwidthMeter()
    var player: ExoPlayer? = null
        private set
    open val subtitleStyle: CaptionStyleCompat
        get() = CaptionStyleCompat(Color.WHITE, Color.BLACK, Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW, Color.BLACK, null)

    private var internalState = State.NONE
    private var ready = false
    private val positionTimer = PeriodicTimeElapsedHandler(1000L) { triggerPosition() }

    override val state: State get() = internalState
    override val canPlay: Boolean get() = internalState != State.PLAYING && internalState != State.ERROR
    override val canPause: Boolean get() = internalState == State.PLAYING || internalState == State.STALLED
    override val canSeek: Boolean get() = ready && internalState != State.ERROR
    override val mediaType: MediaType get() = if (ready) MediaType.VOD else MediaType.UNKNOWN
    override val duration: Double get() = if (ready) player!!.duration / 1000.0 else Double.NaN
    override val position: Double get() = player?.currentPosition?.div(1000.0) ?: Double.NaN

    private val listener = object : ExoPlayer.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) = when (playbackState) {
            ExoPlayer.STATE_BUFFERING -> changeState(State.STALLED, Event.STALLED)
            ExoPlayer.STATE_READY -> {
                if (!ready) {
                    ready = true
                    (options[ClapprOption.START_AT.value] as? Int)?.let { player?.seekTo(it * 1000L) }
                    trigger(Event.READY.value)
                }
                if (playWhenReady) changeState(State.PLAYING, Event.PLAYING) else changeState(State.PAUSED, Event.DID_PAUSE)
            }
            ExoPlayer.STATE_ENDED -> {
                triggerPosition()
                changeState(State.IDLE, Event.DID_COMPLETE)
            }
            else -> Unit
        }

        override fun onPlayerError(error: Exception) {
            positionTimer.cancel()
            internalState = State.ERROR
            val extras = Bundle().apply { putSerializable("exception", error) }
            trigger(Event.ERROR.value, Bundle().apply {
                putParcelable(Event.ERROR.value, ErrorInfo(error.message ?: "", ErrorCode.PLAYBACK_ERROR, extras))
            })
        }
    }

    private fun changeState(state: State, event: Event) {
        if (state == internalState) return
        internalState = state
        if (state == State.PLAYING) positionTimer.start() else positionTimer.cancel()
        trigger(event.value)
    }

    private fun triggerPosition() = trigger(Event.POSITION_UPDATE.value, Bundle().apply { putDouble("time", position) })

    override fun play(): Boolean {
        if (!canPlay) return false
        trigger(Event.WILL_PLAY.value)
        val player = player ?: ExoPlayer(bandwidthMeter).also {
            player = it
            it.addListener(listener)
            it.prepare(source)
        }
        if (player.playbackState == ExoPlayer.STATE_ENDED) player.seekTo(0)
        player.playWhenReady = true
        return true
    }

    override fun pause(): Boolean {
        if (!canPause) return false
        trigger(Event.WILL_PAUSE.value)
        player?.playWhenReady = false
        return true
    }

    override fun stop(): Boolean {
        trigger(Event.WILL_STOP.value)
        positionTimer.cancel()
        player?.release()
        player = null
        ready = false
        internalState = State.IDLE
        trigger(Event.DID_STOP.value)
        return true
    }

    override fun seek(seconds: Int): Boolean {
        if (!canSeek) return false
        trigger(Event.WILL_SEEK.value)
        player?.seekTo(seconds * 1000L)
        trigger(Event.DID_SEEK.value)
        triggerPosition()
        return true
    }

    override fun destroy() {
        positionTimer.cancel()
        player?.release()
        super.destroy()
    }

    override fun availableMediaOptions(type: MediaOptionType): List<MediaOption> = when (type) {
        MediaOptionType.AUDIO -> player?.audioLanguages.orEmpty().map { MediaOption(it, type) }
        MediaOptionType.SUBTITLE -> player?.textLanguages.orEmpty().map { MediaOption(it, type) }.let { if (it.isEmpty()) it else listOf(SUBTITLE_OFF) + it }
    }

    override fun selectedMediaOption(type: MediaOptionType): MediaOption? = when (type) {
        MediaOptionType.AUDIO -> player?.selectedAudio?.let { MediaOption(it, type) }
        MediaOptionType.SUBTITLE -> player?.selectedText?.let { MediaOption(it, type) } ?: SUBTITLE_OFF
    }

    override fun setSelectedMediaOption(mediaOption: MediaOption) {
        when (mediaOption.type) {
            MediaOptionType.AUDIO -> player?.selectedAudio = mediaOption.name
            MediaOptionType.SUBTITLE -> player?.selectedText = mediaOption.name.takeIf { mediaOption != SUBTITLE_OFF }
        }
    }
}
