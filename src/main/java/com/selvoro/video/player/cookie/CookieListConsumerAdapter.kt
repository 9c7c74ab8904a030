package com.selvoro.video.player.cookie

import java.net.HttpCookie

internal class CookieListConsumerAdapter(private val consumer: CookieStore2.CookieListConsumer) : (List<HttpCookie>) -> Unit {
    override fun invoke(cookies: List<HttpCookie>) {
        consumer.accept(cookies)
    }
}
