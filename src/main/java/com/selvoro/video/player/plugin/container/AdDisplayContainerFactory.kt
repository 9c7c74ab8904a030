/*
 * Builds a new IMA ad display container on each call through the shared ImaSdkFactory instance,
 * and also serves as a supplier function.
 */
package com.selvoro.video.player.plugin.container

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory

object AdDisplayContainerFactory: () -> AdDisplayContainer {
    fun createAdDisplayContainer() = ImaSdkFactory.getInstance().createAdDisplayContainer()

    override fun invoke(): AdDisplayContainer = createAdDisplayContainer()
}
