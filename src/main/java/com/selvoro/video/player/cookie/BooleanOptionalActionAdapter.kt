/*
 * Turns a nullable OptionalAction into a Boolean callback; the success flag is never read.
 */
package com.selvoro.video.player.cookie

internal class BooleanOptionalActionAdapter(private val action: CookiePersistence.OptionalAction?) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        action?.perform()
    }
}
