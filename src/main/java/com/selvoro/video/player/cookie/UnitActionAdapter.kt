package com.selvoro.video.player.cookie

internal class UnitActionAdapter(private val action: CookieStore2.Action) : (Unit) -> Unit {
    override fun invoke(success: Unit) {
        action.perform()
    }
}
