/*
 * Exposes a UriSetConsumer as a function value that forwards each URI set to accept.
 */
package com.selvoro.video.player.cookie

import java.net.URI

internal class UriSetConsumerAdapter(private val consumer: CookiePersistence.UriSetConsumer) : (Set<URI>) -> Unit {
    override fun invoke(uriSet: Set<URI>) {
        consumer.accept(uriSet)
    }
}
