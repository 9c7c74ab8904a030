// Stand-in for Clappr Android (io.clappr.player.components): the playback base class, how a playback class says
// which sources it plays, and the media options (audio, subtitle) a playback offers.
package io.clappr.player.components

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import io.clappr.player.base.BaseObject
import io.clappr.player.base.NamedType
import io.clappr.player.base.Options
import kotlin.reflect.full.companionObjectInstance

interface PlaybackSupportInterface : NamedType {
    fun supportsSource(source: String, mimeType: String?): Boolean
}

enum class MediaOptionType {
    AUDIO, SUBTITLE;

    enum class Audio(val value: String) { ORIGINAL("und"), PT_BR("por"), EN("eng") }

    enum class Language(val value: String) { PT_BR("por") }
}

data class MediaOption(val name: String, val type: MediaOptionType)

val SUBTITLE_OFF = MediaOption("off", MediaOptionType.SUBTITLE)

open class Playback(val source: String, val mimeType: String? = null, val options: Options = Options()) : BaseObject() {
    enum class State { NONE, IDLE, PLAYING, PAUSED, STALLED, ERROR }

    enum class MediaType { UNKNOWN, VOD, LIVE }

    open val name: String get() = (this::class.companionObjectInstance as? NamedType)?.name ?: ""

    open val canPlay: Boolean get() = false
    open val canPause: Boolean get() = false
    open val canSeek: Boolean get() = false
    open val state: State get() = State.NONE
    open val mediaType: MediaType get() = MediaType.UNKNOWN
    open val duration: Double get() = Double.NaN
    open val position: Double get() = Double.NaN
    open val viewClass: Class<*> get() = FrameLayout::class.java

    val view: View? by lazy { viewClass.getConstructor(Context::class.java).newInstance(context) as View }

    open fun play() = false
    open fun pause() = false
    open fun stop() = false
    open fun seek(seconds: Int) = false

    open fun render() {
        play()
    }

    open fun destroy() = stopListening()

    open fun availableMediaOptions(type: MediaOptionType): List<MediaOption> = emptyList()
    open fun selectedMediaOption(type: MediaOptionType): MediaOption? = null
    open fun setSelectedMediaOption(mediaOption: MediaOption) {}
}
