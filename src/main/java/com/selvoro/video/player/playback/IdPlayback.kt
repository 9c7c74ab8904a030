/*
 * Implements a playback with no media of its own whose state follows metadata-loading events. When
 * loading starts it stalls, and when loading finishes it plays unless it was paused. Play, pause
 * and stop only change a state field and fire Clappr events, seeking is refused, and the view is a
 * plain FrameLayout. The companion claims only sources whose mime type begins with
 * application/video-id.
 */
package com.selvoro.video.player.playback

import android.os.Bundle
import android.support.annotation.Keep
import android.widget.FrameLayout

import com.selvoro.video.player.base.PlayerUiEvent
import com.selvoro.video.player.logging.PlayerLog

import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.Options
import io.clappr.player.components.Playback
import io.clappr.player.components.PlaybackSupportInterface

@Keep
internal class IdPlayback(source: String, mimeType: String? = null, options: Options = Options()): Playback(source, mimeType, options) {
    init {
        // Both handlers are registered in init, before the fields declared below are initialized.
        // The handlers fire only later, once those fields hold their values.
        on(PlayerUiEvent.WILL_LOAD_MEDIA_METADATA.value, object: Callback {
            override fun invoke(bundle: Bundle?) {
                metadataLoadStarted()
            }
        })

        on(PlayerUiEvent.DID_LOAD_MEDIA_METADATA.value, object: Callback {
            override fun invoke(bundle: Bundle?) {
                metadataLoaded()
            }
        })
    }

    private var isMetadataReady = false

    override val canPlay: Boolean = true
    override val canPause: Boolean = true
    override val canSeek: Boolean = false
    private var internalState: State = State.IDLE
    override val state: State get() = internalState
    override val viewClass: Class<*> get() = FrameLayout::class.java

    private fun metadataLoadStarted() {
        setMetadataReady(false)
    }

    private fun metadataLoaded() {
        setMetadataReady(true)
    }

    /**
     * From IDLE or STALLED, a finished load calls play and gives PLAYING, while PAUSED stays
     * PAUSED. A load start always sets STALLED and fires STALLED, even from PAUSED, so a later
     * finished load then plays.
     */
    private fun setMetadataReady(isReady: Boolean) {
        isMetadataReady = isReady
        if (isMetadataReady) {
            if (internalState != State.PAUSED){
                play()
            }
        } else {
            internalState = State.STALLED
            trigger(Event.STALLED.value)
        }
    }

    /**
     * Repeated calls while PLAYING fire nothing, and the result is always true. The info log is
     * dropped while PlayerLog has its lower levels switched off.
     */
    override fun play(): Boolean {
        PlayerLog.info(name, "play")
        if (internalState != State.PLAYING) {
            trigger(Event.WILL_PLAY.value)
            internalState = State.PLAYING
        }
        return true
    }

    /**
     * Stop resets the state to IDLE, not STALLED, and fires its events on every call.
     */
    override fun stop(): Boolean {
        PlayerLog.info(name, "stop")
        trigger(Event.WILL_STOP.value)
        internalState = State.IDLE
        trigger(Event.DID_STOP.value)

        return true
    }

    /**
     * A call made while already PAUSED fires nothing. The PAUSED state also stops a later finished
     * metadata load from auto-playing.
     */
    override fun pause(): Boolean {
        PlayerLog.info(name, "pause")
        if (internalState != State.PAUSED) {
            trigger(Event.WILL_PAUSE.value)
            internalState = State.PAUSED
            trigger(Event.DID_PAUSE.value)
        }
        return true
    }

    /**
     * Always refused, which matches canSeek being false; the requested position is only logged.
     */
    override fun seek(seconds: Int): Boolean {
        PlayerLog.info(name, "seek")
        return false
    }

    @Keep
    companion object: PlaybackSupportInterface {
        override val name = "idplayback"

        /**
         * A null mime type gives false. Otherwise this is a case-sensitive prefix test, so a type
         * such as application/video-id;v=1 matches.
         */
        override fun supportsSource(source: String, mimeType: String?) = mimeType?.startsWith("application/video-id") ?: false
    }
}
