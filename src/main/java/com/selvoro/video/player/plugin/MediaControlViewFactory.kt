/*
 * Inflates the media_control layout with no parent. Because it is a function object, it can be
 * passed wherever a FrameLayout supplier is expected.
 */
package com.selvoro.video.player.plugin

import android.view.LayoutInflater
import android.widget.FrameLayout

import com.selvoro.video.player.R

import io.clappr.player.base.BaseObject

object MediaControlViewFactory: () -> FrameLayout {

    fun createView(): FrameLayout = LayoutInflater.from(BaseObject.context).inflate(R.layout.media_control, null) as FrameLayout

    override fun invoke(): FrameLayout  = createView()
}
