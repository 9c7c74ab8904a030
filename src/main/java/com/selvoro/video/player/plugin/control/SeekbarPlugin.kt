package com.selvoro.video.player.plugin.control

import android.support.annotation.Keep
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar

import com.selvoro.video.player.base.PlayerUiEvent
import com.selvoro.video.player.plugin.MediaControlPlugin
import com.selvoro.video.player.plugin.container.ContainerItem
import com.selvoro.video.player.plugin.control.thumbseek.ThumbseekView
import com.selvoro.video.player.util.FontLoader

import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core

@Keep
class SeekbarPlugin(core: Core) : MediaControlPlugin(core) {

    @Keep
    companion object : NamedType {
        override val name = "seekbar"

        fun getTypeface() = FontLoader.loadOpenSansBold(context)
    }

    override var panel = Panel.BOTTOM

    /**
     * Progress is a percentage of the duration.
     */
    val seekBar = SeekBar(context).apply { max = 100 }
    private val thumbseekView = ThumbseekView(context).apply { visibility = View.INVISIBLE }  // laid out, its width known, before the first drag

    override val view = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)  // not the match_parent of Core's frame, which hosts it first
        addView(thumbseekView)
        addView(seekBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    init {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags move the preview; progress set from position updates does not.
                if (fromUser) thumbseekView.updatePosition(progress.toDouble(), core, bar.thumb.bounds.right, bar.right)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                thumbseekView.visibility = View.VISIBLE
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                thumbseekView.visibility = View.INVISIBLE
                // One seek per drag, made on release. Progress 25 of a 200 s duration seeks to 50.
                core.activePlayback?.let { it.seek((bar.progress * it.duration / 100).toInt()) }
            }
        })
        bindActivePlayback { playback ->
            listenTo(playback, Event.POSITION_UPDATE.value, Callback {
                // Skipped until the duration is known, which avoids dividing by zero. Also skipped
                // while the bar is pressed, so updates don't pull the thumb from under the finger.
                // Position 30 of 120 gives 25.
                if (playback.duration > 0 && !seekBar.isPressed) seekBar.progress = (playback.position * 100 / playback.duration).toInt()
            })
            // A null bundle, or one without "videoInfo", leaves the preview's earlier info in
            // place.
            listenTo(playback, PlayerUiEvent.DID_LOAD_MEDIA_METADATA.value, Callback { bundle ->
                bundle?.getParcelable<ContainerItem>("videoInfo")?.let { thumbseekView.setVideoInfo(it) }
            })
        }
    }
}
