/*
 * Shows a centered spinner over the player while playback is starting, stalled or loading an ad.
 * It hides the spinner when playback plays, pauses, stops, completes or fails. Listeners are
 * layered: core events rebind container listeners when the active container changes, and the
 * container's DID_CHANGE_PLAYBACK rebinds playback listeners. Each rebind hides the spinner and
 * drops every earlier subscription before adding new ones, so only the current container and
 * playback drive it. A flag set by modal panel open and close events keeps the spinner from being
 * shown while a panel is open.
 */
package com.selvoro.video.player.plugin.container

import android.content.Context
import android.support.annotation.Keep
import android.support.graphics.drawable.AnimatedVectorDrawableCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.selvoro.video.player.R
import com.selvoro.video.player.base.PlayerEvent
import com.selvoro.video.player.base.PlayerUiEvent

import io.clappr.player.base.BaseObject
import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core
import io.clappr.player.plugin.Plugin
import io.clappr.player.plugin.UIPlugin
import io.clappr.player.plugin.core.UICorePlugin

@Keep
open class PlayerLoadingPlugin(core: Core) : UICorePlugin(core) {

    /**
     * Built from the shared BaseObject context at construction; it is returned as the plugin's
     * view, and its Android visibility follows the plugin's visibility property.
     */
    private var spinnerLayout: LinearLayout? = LinearLayout(BaseObject.context)

    /**
     * False between modal panel open and close events; it only blocks showing, so a spinner
     * already visible when a panel opens stays until a hide event arrives.
     */
    private var canShowLoading: Boolean = true

    override var state: Plugin.State = Plugin.State.ENABLED
        set(value) {
            // Enabling re-subscribes to core events only; container and playback listeners return
            // at the next active-container change. Both branches hide the spinner.
            if (value == Plugin.State.ENABLED) {
                bindEventListeners()
            } else {
                stopListening()
            }
            visibility = UIPlugin.Visibility.HIDDEN

            field = value
        }

    init {
        setupSpinnerLayout()
        bindEventListeners()
    }

    @Keep
    companion object : NamedType {
        override val name = "spinner"
    }

    /**
     * Hides and clears all listeners first, then restores the core and container listeners through
     * bindContainerListeners, because stopListening removes them too.
     */
    private fun bindLoadingVisibilityCallBacks() {
        stopAnimating().invoke(null)
        stopListening()
        bindContainerListeners()
        val currentContainer = core.activeContainer

        //from current container

        val playback = currentContainer?.playback

        // Start and stall events show the spinner, subject to canShowLoading; playing and terminal
        // events hide it.
        playback?.let {
            listenTo(it, Event.STALLED.value, startAnimating())
            listenTo(it, Event.WILL_PLAY.value, startAnimating())
            listenTo(it, Event.PLAYING.value, stopAnimating())
            listenTo(it, Event.DID_STOP.value, stopAnimating())
            listenTo(it, Event.DID_PAUSE.value, stopAnimating())
            listenTo(it, Event.DID_COMPLETE.value, stopAnimating())
            listenTo(it, Event.ERROR.value, stopAnimating())
            listenTo(it, PlayerEvent.DID_LOAD_AD.value, startAnimating())
            listenTo(it, PlayerEvent.WILL_PLAY_AD.value, startAnimating())
            listenTo(it, PlayerEvent.PLAYING_AD.value, stopAnimating())
            listenTo(it, PlayerEvent.DID_COMPLETE_AD.value, stopAnimating())
        }
    }

    private fun createProgressbar(context: Context): ProgressBar {
        val progressBar = ProgressBar(context)
        progressBar.id = R.id.progress_bar
        progressBar.indeterminateDrawable = AnimatedVectorDrawableCompat.create(context, R.drawable.vector_spinner_animation)
        return progressBar
    }


    private fun setupSpinnerLayout() {
        spinnerLayout?.let {
            it.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.gravity = Gravity.CENTER

            // Without a context the layout stays empty and no progress bar is added.
            BaseObject.context?.let { context ->
                val progressBar = createProgressbar(context)

                it.addView(progressBar)
            }
        }
    }

    private fun startAnimating(): Callback {
        // The callback ignores its bundle argument, which is why callers can invoke it directly
        // with null to hide at once.
        return Callback {
            if (canShowLoading) {
                visibility = UIPlugin.Visibility.VISIBLE
            }
        }
    }

    private fun stopAnimating(): Callback {
        return Callback {
            visibility = UIPlugin.Visibility.HIDDEN
        }
    }

    /**
     * Order matters: hide, clear every listener, then re-add the core listeners and the
     * container's playback-change listener; without re-adding the core ones the plugin would no
     * longer hear container changes.
     */
    fun bindContainerListeners() {
        stopAnimating().invoke(null)
        stopListening()

        bindEventListeners()
        core.activeContainer?.let {
            listenTo(it, InternalEvent.DID_CHANGE_PLAYBACK.value, Callback {
                bindLoadingVisibilityCallBacks()
            })
        }
    }

    fun bindEventListeners() {
        listenTo(core, InternalEvent.DID_CHANGE_ACTIVE_CONTAINER.value, Callback {
            bindContainerListeners()
        })

        listenTo(core, PlayerUiEvent.DID_OPEN_MODAL_PANEL.value, Callback {
            canShowLoading = false
        })

        listenTo(core, PlayerUiEvent.DID_CLOSE_MODAL_PANEL.value, Callback {
            canShowLoading = true
        })
    }

    override val view: View?
        get() = spinnerLayout

    override var visibility: UIPlugin.Visibility = UIPlugin.Visibility.HIDDEN
        set(value) {
            // Bringing the view to front keeps the spinner above sibling views; INVISIBLE rather
            // than GONE keeps its layout space.
            if (value == UIPlugin.Visibility.VISIBLE) {
                this.view?.bringToFront()
                spinnerLayout?.visibility = LinearLayout.VISIBLE

            } else {
                spinnerLayout?.visibility = LinearLayout.INVISIBLE
            }
            field = value
        }

}
