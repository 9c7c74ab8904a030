/*
 * Customizes the Clappr ExoPlayer playback. An option can force the media type to live, live media
 * is never seekable, and subtitles use white text with a drop shadow in a bold font. The companion
 * reuses ExoPlayer's name and source check, so this class answers to the same sources.
 */
package com.selvoro.video.player.playback

import android.graphics.Color
import android.support.annotation.Keep

import com.selvoro.video.player.base.InternalOption
import com.selvoro.video.player.util.FontLoader
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.text.CaptionStyleCompat
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter

import io.clappr.player.base.BaseObject
import io.clappr.player.base.Options
import io.clappr.player.components.PlaybackSupportInterface
import io.clappr.player.playback.ExoPlayerPlayback

@Keep
internal class AndyExoplayerPlayback(source: String, mimeType: String? = null, options: Options = Options()) : ExoPlayerPlayback(source, mimeType, options) {
    /**
     * Live media can never seek; for other media the parent's answer is kept.
     */
    override val canSeek: Boolean get() = (mediaType != MediaType.LIVE) && super.canSeek

    /**
     * White text on a transparent background and window, with a half-transparent black drop-shadow
     * edge. The getter builds a new style and loads the font again on each read.
     */
    override val subtitleStyle: CaptionStyleCompat get() = CaptionStyleCompat(
            Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW, 0x80000000.toInt(),
            FontLoader.loadOpenSansBold(BaseObject.context))

    override val mediaType: MediaType
        get() {
            (options.options[InternalOption.MEDIA_TYPE.value] as? String)?.let {
                if (it.equals("Live", ignoreCase = true)) return MediaType.LIVE
            }
            return super.mediaType
        }

    @Keep
    companion object : PlaybackSupportInterface {
        override val name = ExoPlayerPlayback.name

        override fun supportsSource(source: String, mimeType: String?) = ExoPlayerPlayback.supportsSource(source, mimeType)
    }
}
