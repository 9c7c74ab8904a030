/*
 * Adapts a non-null Action into a Unit callback that runs it on every call.
 */
package com.selvoro.video.player.cookie

internal class UnitActionAdapter(private val action: CookiePersistence.Action) : (Unit) -> Unit {
    override fun invoke(success: Unit) {
        action.perform()
    }
}
