/*
 * Exposes a CookieListConsumer as a Kotlin function value, passing each cookie list to accept
 * unchanged.
 */
package com.selvoro.video.player.cookie

import java.net.HttpCookie

internal class CookieListConsumerAdapter(private val consumer: CookiePersistence.CookieListConsumer) : (List<HttpCookie>) -> Unit {
    override fun invoke(cookies: List<HttpCookie>) {
        consumer.accept(cookies)
    }
}
