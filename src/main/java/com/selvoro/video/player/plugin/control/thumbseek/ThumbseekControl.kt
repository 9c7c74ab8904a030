/*
 * Shows a preview thumbnail for a seek position by downloading one sprite sheet per minute of
 * video with Picasso and cropping the tile for that position. updatePosition is the entry point:
 * it skips work while the position stays in the same 5-second slot as lastSecond. Otherwise
 * updateTile crops from the cached sheet when loadedMinute matches, or starts a download through
 * loadTile. TileTarget writes the downloaded sheet and its minute back into this instance and
 * draws the tile, while a failed download clears the cached state. setVideoInfo must supply an
 * item with a thumbs URL before any download can start.
 */
package com.selvoro.video.player.plugin.control.thumbseek

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.selvoro.video.player.logging.PlayerLog
import com.selvoro.video.player.plugin.container.ContainerItem
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import io.clappr.player.base.NamedType

internal class ThumbseekControl(private val context: Context?) {

    companion object : NamedType {
        override val name: String = "thumbseek"
    }

    private var spriteSheet: Bitmap? = null
    private var loadedMinute: Int? = null
    private var lastSecond: Int? = null
    private var videoInfo: ContainerItem? = null
    private var imageView: ImageView? = null

    // One sprite sheet per minute, stacked 96px-high tiles, one tile per 5 seconds
    private fun Bitmap.cropTile(positionInSeconds: Int) = try {
        // Example: 125 s gives tile index 1, so the 96px band starting at y=96 is copied at full
        // sheet width; a sheet too short for that band throws, and the preview is cleared instead.
        Bitmap.createBitmap(this, 0, 96 * tileIndex(positionInSeconds), this.width, 96)
    } catch (e: IllegalArgumentException) {
        showPlaceholder()
        null
    }

    private fun drawRoundedTile(positionInSeconds: Int) {
        spriteSheet?.let { sprite ->
            val tile = sprite.cropTile(positionInSeconds) ?: return
            val rounded = Bitmap.createBitmap(tile.width, tile.height, tile.config)
            val canvas = Canvas(rounded)

            val paint = Paint()
            paint.isAntiAlias = true
            // The tile is painted through a clamped shader into a blank bitmap of the same size,
            // so only the rounded rectangle with 4px corners is filled and the corners stay
            // transparent.
            paint.shader = BitmapShader(tile, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            canvas.drawRoundRect(RectF(0f, 0f, tile.width.toFloat(), tile.height.toFloat()), 4.0F, 4.0F, paint)
            showBitmap(rounded)
        }
    }

    private fun showBitmap(rounded: Bitmap) {
        imageView?.setImageBitmap(rounded)
        PlayerLog.debug(name, "Show Thumbseek")
    }

    private fun clearState() {
        loadedMinute = null
        lastSecond = null
        spriteSheet = null
        showPlaceholder()
    }

    /**
     * Gives the slot within the minute, from 0 to 11; 59 s gives 11.
     */
    private fun tileIndex(positionInSeconds: Int): Int {
        val second = positionInSeconds % 60
        return second / 5
    }

    private fun isSameTile(oldPositionInSeconds: Int, newPositionInSeconds: Int): Boolean {
        // Compares absolute 5-second slots, not slots within the minute, so 3 s and 63 s count as
        // different tiles.
        return ((oldPositionInSeconds / 5) == (newPositionInSeconds / 5))
    }

    private fun updateTile(minute: Int, newPositionInSeconds: Int) {
        PlayerLog.info(name, newPositionInSeconds.toString())
        // Recorded before any download finishes, so further calls in the same slot while the sheet
        // is loading do not start another request.
        this.lastSecond = newPositionInSeconds
        this.loadedMinute?.let {
            if (it == minute) {
                drawRoundedTile(newPositionInSeconds)
            } else {
                loadTile(minute, newPositionInSeconds)
            }
        } ?: run {
            loadTile(minute, newPositionInSeconds)
        }
    }

    private fun buildTileUrl(minute: Int): String? = with(videoInfo) {
        // Null when there is no video info or thumbs URL, and loadTile then does nothing; minute 2
        // gives the path ending /x96/tile/2.jpg.
        this?.player?.thumbsUrl?.let {
            "$it/x96/tile/$minute.jpg"
        }
    }

    private fun showPlaceholder() {
        imageView?.setImageResource(android.R.color.transparent)
    }

    // Picasso holds its targets weakly: the one loading is kept here
    private var tileTarget: TileTarget? = null

    private fun loadTile(minute: Int, newPositionInSeconds: Int) {
        buildTileUrl(minute)?.let {
            Picasso
                    .with(context)
                    .load(it)
                    .into(TileTarget(this, minute, newPositionInSeconds).also { tileTarget = it })
        }
    }

    class TileTarget(private val thumbseekControl: ThumbseekControl,
                     private val minute: Int,
                     private val second: Int) : Target {

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

        override fun onBitmapFailed(errorDrawable: Drawable?) {
            // Resetting lastSecond and the cached minute makes the next updatePosition start a new
            // download.
            thumbseekControl.clearState()
            thumbseekControl.drawRoundedTile(second)
            PlayerLog.debug(ThumbseekControl.name, "Couldn't stream image.")
        }

        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            // The sheet and its minute are stored together, so later positions in the same minute
            // are cropped without reloading.
            thumbseekControl.spriteSheet = bitmap
            thumbseekControl.loadedMinute = minute
            thumbseekControl.drawRoundedTile(second)
            PlayerLog.debug(ThumbseekControl.name, "Sent ${ThumbseekControl.name} request.")
        }

    }

    fun updatePosition(positionInSeconds: Int, imageView: ImageView) {
        PlayerLog.debug(name, "positionInSeconds -> $positionInSeconds")
        this.imageView = imageView

        lastSecond?.let {
            PlayerLog.debug(name, "Abs -> ${Math.abs(positionInSeconds - it)}")
            if (!isSameTile(positionInSeconds, it)) {
                // The minute comes from integer division: 125 s loads minute 2.
                updateTile(positionInSeconds / 60, positionInSeconds)
            }
        } ?: run {
            updateTile(positionInSeconds / 60, positionInSeconds)
        }
    }

    fun setVideoInfo(videoInfo: ContainerItem?) {
        this.videoInfo = videoInfo
    }

}
