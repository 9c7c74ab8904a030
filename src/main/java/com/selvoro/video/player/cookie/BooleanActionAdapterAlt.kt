package com.selvoro.video.player.cookie

internal class BooleanActionAdapterAlt(private val action: CookieStore2.Action?) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        action?.perform()
    }
}
