/*
 * Base class for core UI plugins that live in the media control. It gives each plugin a panel and
 * a side placement, plus checks on whether the plugin is enabled and whether playback is idle.
 */
package com.selvoro.video.player.plugin

import android.support.annotation.Keep

import io.clappr.player.components.Core
import io.clappr.player.components.Playback
import io.clappr.player.plugin.Plugin
import io.clappr.player.plugin.core.UICorePlugin

@Keep
abstract class MediaControlPlugin(core: Core) : UICorePlugin(core) {

    /**
     * Both placements default to NONE, and subclasses override them to choose a slot.
     */
    open var panel = Panel.NONE

    open var position = Position.NONE

    open fun isEnabled() = state == Plugin.State.ENABLED

    // Without an active playback this is false.
    open fun isPlaybackIdle() = core.activePlayback?.state == Playback.State.IDLE
            || core.activePlayback?.state == Playback.State.NONE

    @Keep
    enum class Panel {
        TOP,
        BOTTOM,
        CENTER,
        NONE
    }

    @Keep
    enum class Position {
        LEFT,
        RIGHT,
        NONE
    }
}
