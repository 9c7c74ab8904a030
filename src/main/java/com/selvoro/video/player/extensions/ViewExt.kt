/*
 * Removes a view from its parent, or plays an animation while the view is disabled. For a
 * ViewGroup, all of its descendants are disabled instead. When the animation ends, the view is
 * enabled again and then onEnd runs.
 */
package com.selvoro.video.player.extensions

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

/**
 * Does nothing when the parent is null or is not a ViewGroup.
 */
fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

fun View.animateWithEnableToggle(animationId: Int, onEnd: () -> Unit = {}) {
    val animation = AnimationUtils.loadAnimation(this.context, animationId)

    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(p0: Animation?) {}

        override fun onAnimationEnd(p0: Animation?) {
            // A ViewGroup keeps its own enabled state, and only its descendants are switched.
            if (this@animateWithEnableToggle is ViewGroup) {
                this@animateWithEnableToggle.enableChildren()
            } else {
                this@animateWithEnableToggle.isEnabled = true
            }
            onEnd()
        }

        override fun onAnimationStart(p0: Animation?) {
            if (this@animateWithEnableToggle is ViewGroup) {
                this@animateWithEnableToggle.disableChildren()
            } else {
                this@animateWithEnableToggle.isEnabled = false
            }
        }
    })

    this.startAnimation(animation)
}
