/*
 * Implements a playback that renders no media and only tracks a state field while firing the
 * matching Clappr events for each change. It starts STALLED. Play moves it to PLAYING and pause to
 * PAUSED. Stop or a completed-ad event returns it to STALLED and fires the stop or STALLED events.
 * The companion accepts every source.
 */
package com.selvoro.video.player.playback

import android.os.Bundle
import android.support.annotation.Keep

import com.selvoro.video.player.base.PlayerEvent

import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.Options
import io.clappr.player.components.Playback
import io.clappr.player.components.PlaybackSupportInterface

@Keep
internal class DFPPlayback(source: String, mimeType: String? = null, options: Options = Options()): Playback(source, mimeType, options) {
    /**
     * The no-argument constructor uses an empty source and no mime type.
     */
    constructor() : this("", null)

    init {
        // The callback is registered in init, before internalState's initializer below runs. It
        // only fires later, so by then the field is set.
        on(PlayerEvent.DID_COMPLETE_AD.value, object: Callback {
            override fun invoke(bundle: Bundle?) {
                internalState = State.STALLED
                trigger(Event.STALLED.value)
            }
        })
    }

    override val canPlay: Boolean get()  = true
    private var internalState: State = State.STALLED
    override val state: State get() = internalState

    /**
     * A call made while already PLAYING fires no events; true is returned either way.
     */
    override fun play(): Boolean {
        if (internalState != State.PLAYING) {
            trigger(Event.WILL_PLAY.value)
            internalState = State.PLAYING
            trigger(Event.PLAYING.value)
        }
        return true
    }

    /**
     * Unlike play and pause, stop fires its events on every call, even when the state is already
     * STALLED.
     */
    override fun stop(): Boolean {
        trigger(Event.WILL_STOP.value)
        internalState = State.STALLED
        trigger(Event.DID_STOP.value)
        return true
    }

    override fun pause(): Boolean {
        if (internalState != State.PAUSED) {
            trigger(Event.WILL_PAUSE.value)
            internalState = State.PAUSED
            trigger(Event.DID_PAUSE.value)
        }
        return true
    }


    @Keep
    companion object: PlaybackSupportInterface {
        override val name = "dfpplayback"

        /**
         * Accepts any source and any mime type, including null.
         */
        override fun supportsSource(source: String, mimeType: String?) = true
    }
}
