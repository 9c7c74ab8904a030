/*
 * Pairs a display name with the media option it selects; toString prints both.
 */
package com.selvoro.video.player.plugin.control.modal

import io.clappr.player.components.MediaOption

data class OptionItem(val name: String, val mediaOption: MediaOption) {
    override fun toString(): String {
        return "MediaOption(name=$name, mediaOption=$mediaOption)"
    }
}
