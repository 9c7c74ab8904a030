/*
 * Floating preview above the seekbar that shows the time for the dragged position and, once video
 * info is set, a thumbnail from ThumbseekControl. updatePosition turns the seekbar percentage into
 * seconds using the active playback's duration, writes the formatted time, moves the container to
 * follow the seekbar thumb and passes the seconds to the control. The view starts hidden, and the
 * thumbnail image is hidden while no control exists.
 */
package com.selvoro.video.player.plugin.control.thumbseek

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.selvoro.video.player.R
import com.selvoro.video.player.plugin.container.ContainerItem
import com.selvoro.video.player.plugin.control.SeekbarPlugin
import com.selvoro.video.player.plugin.control.formatDuration
import io.clappr.player.components.Core

internal class ThumbseekView : RelativeLayout {

    private val seekTime: TextView by lazy { findViewById<TextView>(R.id.seek_time) }
    private val thumbImageView: ImageView by lazy { findViewById<ImageView>(R.id.thumb_image_view) }
    private val thumbSeekContainer: FrameLayout by lazy { findViewById<FrameLayout>(R.id.thumb_seek_container) }
    private var thumbControl: ThumbseekControl? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.thumbseek_view, this)
        seekTime.typeface = SeekbarPlugin.getTypeface()
        visibility = View.GONE
    }

    private fun updateSeekTime(progress: Double, duration: Double): Double {
        // Progress is a percentage: 25 on a 600 s video gives 150 s.
        val positionInSeconds = (progress / 100) * duration
        seekTime.text = formatDuration(positionInSeconds)
        return positionInSeconds
    }

    private fun computeThumbX(seekbarThumbRight: Int, seekbarRight: Int): Float {
        // Centres the container on the thumb's right edge, then clamps it between 0 and
        // seekbarRight minus its width; with width 160, a thumb at 1000 and a seekbar ending at
        // 1040, x becomes 880 instead of 920.
        val x = (seekbarThumbRight - (thumbSeekContainer.width / 2)).toFloat()
        return Math.max(Math.min(x, (seekbarRight - thumbSeekContainer.width).toFloat()), 0f)
    }

    private fun hideThumbImage() {
        thumbImageView.visibility = View.GONE
    }

    private fun updateThumbPosition(positionInSeconds: Double, thumbX: Float) {
        thumbSeekContainer.x = thumbX
        // The elvis branch runs only when setVideoInfo has not yet created a control.
        thumbControl?.updatePosition(positionInSeconds.toInt(), thumbImageView) ?: hideThumbImage()
    }

    fun updatePosition(progress: Double, core: Core, seekbarThumbRight: Int, seekbarRight: Int) {
        val playback = core.activePlayback
        // Without an active playback there is no duration to convert against, so neither the time
        // nor the position changes.
        if (playback != null) {
            val positionInSeconds = updateSeekTime(progress, playback.duration)
            val thumbX = computeThumbX(seekbarThumbRight, seekbarRight)
            updateThumbPosition(positionInSeconds, thumbX)
        }
    }

    fun setVideoInfo(videoInfo: ContainerItem) {
        // A fresh control for each video drops the previous video's cached sheet and slot; the
        // image is cleared to transparent until the first tile arrives.
        thumbControl = ThumbseekControl(context)
        thumbControl?.setVideoInfo(videoInfo)
        thumbImageView.setImageResource(android.R.color.transparent)
        thumbImageView.visibility = View.VISIBLE
    }

}
