/*
 * Formats a seconds count, truncated to a whole number, as MM:SS, adding an HH: prefix from one
 * hour up.
 */
@file:JvmName("TimeFormatter")

package com.selvoro.video.player.plugin.control

fun formatDuration(duration: Double): String {
    val hours = duration.toInt() / 3600
    val hoursFormat = "%02d".format(hours)
    val minutes = String.format("%02d", duration.toInt() / 60 % 60)
    val seconds = String.format("%02d", duration.toInt() % 60)

    return when {
        // For example, 3725.9 gives 01:02:05.
        hours > 0 -> "$hoursFormat:$minutes:$seconds"
        else -> "$minutes:$seconds"
    }
}
