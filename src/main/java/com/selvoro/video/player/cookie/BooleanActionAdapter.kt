/*
 * Turns a nullable Action into a Boolean callback that ignores its argument.
 */
package com.selvoro.video.player.cookie

internal class BooleanActionAdapter(private val action: CookiePersistence.Action?) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        action?.perform()
    }
}
