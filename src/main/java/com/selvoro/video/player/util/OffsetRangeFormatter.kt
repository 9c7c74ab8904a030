/*
 * Turns a millisecond offset into a minute-bucket label. The loop stops at the first limit not
 * below the offset, so 90000 ms (1.5 min) gives "01:01 - 02:00". Zero or less gives "undefined",
 * and beyond ten minutes gives "10:01 +".
 */
package com.selvoro.video.player.util

fun formatOffsetRange(offset: Int): String {

    val formatted: String
    // Range limits in minutes
    val items = intArrayOf(0, 1, 2, 3, 4, 5, 7, 10)
    val offsetMinutes = offset / 60000.0
    var index = 0
    while (index < items.size && offsetMinutes > items[index]) {
        index++
    }

    if (index == 0) {
        formatted = "undefined"
    } else if (index < items.size) {
        formatted = String.format("%02d:0%d - %02d:00", items[index - 1], if (index == 0) 0 else 1, items[index])
    } else {
        formatted = "10:01 +"
    }

    return formatted
}
