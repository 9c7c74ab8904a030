/*
 * Exposes a StringConsumer as a function value, passing the nullable string straight to accept.
 */
package com.selvoro.video.player.cookie

internal class StringConsumerAdapter(private val consumer: CookiePersistence.StringConsumer) : (String?) -> Unit {
    override fun invoke(value: String?) {
        consumer.accept(value)
    }
}
