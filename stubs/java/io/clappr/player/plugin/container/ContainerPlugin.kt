// Stand-in for Clappr Android's io.clappr.player.plugin.container.ContainerPlugin: a plugin built from a Container.
package io.clappr.player.plugin.container

import io.clappr.player.components.Container
import io.clappr.player.plugin.Plugin

open class ContainerPlugin(val container: Container) : Plugin()
