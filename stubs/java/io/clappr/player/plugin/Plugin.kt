// Stand-in for Clappr Android's plugin base classes (io.clappr.player.plugin and its core/container packages).
package io.clappr.player.plugin

import android.view.View
import io.clappr.player.base.BaseObject

/**
 * destroy only stops listening; show and hide also update the view.
 */
open class Plugin : BaseObject() {
    enum class State { ENABLED, DISABLED }

    open var state = State.ENABLED

    open fun destroy() = stopListening()
}

open class UIPlugin : Plugin() {
    enum class Visibility { HIDDEN, VISIBLE }

    open var visibility = Visibility.HIDDEN
    open val view: View? get() = null

    open fun render() {}

    open fun show() {
        visibility = Visibility.VISIBLE
        view?.visibility = View.VISIBLE
    }

    open fun hide() {
        visibility = Visibility.HIDDEN
        view?.visibility = View.GONE
    }
}
