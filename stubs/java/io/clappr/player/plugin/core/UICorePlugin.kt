// Stand-in for Clappr Android's io.clappr.player.plugin.core.UICorePlugin: a plugin with a view, built from the Core.
package io.clappr.player.plugin.core

import io.clappr.player.components.Core
import io.clappr.player.plugin.UIPlugin

open class UICorePlugin(val core: Core) : UIPlugin()
