package com.selvoro.video.player.cookie

internal class StringConsumerAdapter(private val consumer: CookieStore2.StringConsumer) : (String?) -> Unit {
    override fun invoke(value: String?) {
        consumer.accept(value)
    }
}
