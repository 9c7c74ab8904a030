/*
 * Sets isEnabled on every descendant of a ViewGroup, depth first, but not on the group itself.
 * Enabling sets all of them to true rather than restoring their earlier states.
 */
package com.selvoro.video.player.extensions

import android.view.ViewGroup

fun ViewGroup.disableChildren() {
    for (i in 0 until this.childCount) {
        val child = this.getChildAt(i)

        child.isEnabled = false

        if (child is ViewGroup) {
            child.disableChildren()
        }
    }
}

fun ViewGroup.enableChildren() {
    for (i in 0 until this.childCount) {
        val child = this.getChildAt(i)

        child.isEnabled = true

        if (child is ViewGroup) {
            child.enableChildren()
        }
    }
}
