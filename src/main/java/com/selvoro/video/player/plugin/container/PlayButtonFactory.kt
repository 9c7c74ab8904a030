/*
 * Inflates a new ImageButton from button_plugin on each call, sets the play icon and the play
 * description, and can be used as a supplier function.
 */
package com.selvoro.video.player.plugin.container

import android.view.LayoutInflater
import android.widget.ImageButton

import com.selvoro.video.player.R

import io.clappr.player.base.BaseObject

object PlayButtonFactory: () -> ImageButton {

    /**
     * The cast throws if the layout's root is not an ImageButton.
     */
    fun createPlayButton() = (LayoutInflater.from(BaseObject.context).inflate(R.layout.button_plugin, null) as ImageButton).apply {
        setImageResource(R.drawable.play_button)
        contentDescription = context.getString(R.string.play)
    }

    override fun invoke(): ImageButton {
        return createPlayButton()
    }
}
