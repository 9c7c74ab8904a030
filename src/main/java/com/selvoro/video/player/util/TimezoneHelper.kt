/*
 * Formats a calendar's UTC offset, in that calendar's own time zone, as a URL-encoded ISO 8601
 * offset. The "Z" pattern gives the RFC 822 form, such as +0300. An encoded colon goes in after
 * the sign and two hour digits at colonPosition, and the plus is encoded, so +0300 becomes
 * %2B03%3A00 and -0500 becomes -05%3A00.
 */
package com.selvoro.video.player.util

import android.support.annotation.Keep
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@Keep
object TimezoneHelper {

    private var uncodedPlus = "\\+"
    private var encodedPlus = "%2B"
    private var encodedColon = "%3A"

    private var colonPosition = 3

    // Inserts an URL-encoded colon into the offset and URL-encodes its plus sign
    private fun convertRFC822toISO8601(rfc822timezone: String): String {
        return (rfc822timezone.substring(startIndex = 0, endIndex = colonPosition) +
            encodedColon + rfc822timezone.substring(startIndex = colonPosition))
            .replace(Regex(uncodedPlus), encodedPlus)
    }

    fun getISO8601Timezone(date: Calendar): String {
        val rfc822timezone = SimpleDateFormat("Z", Locale.US).apply {
            calendar = date
        }.format(date.time)

        return convertRFC822toISO8601(rfc822timezone)
    }

}
