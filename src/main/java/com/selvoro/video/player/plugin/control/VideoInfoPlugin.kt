/*
 * Shows the title and program of the active media in the top-left of the media control, or a live
 * panel instead of the program for live items. The view is shown only in fullscreen. The view's
 * text comes from a ContainerItem stored under the key "videoInfo" in the bundle of the playback's
 * metadata event. Each change of the active container, or of that container's playback, clears
 * every listener and registers them again. This keeps the handlers attached to whichever container
 * and playback are current.
 */
package com.selvoro.video.player.plugin.control

import android.os.Bundle
import android.support.annotation.Keep
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.selvoro.video.player.R
import com.selvoro.video.player.extensions.ellipsizeAtWord
import com.selvoro.video.player.base.PlayerUiEvent
import com.selvoro.video.player.logging.PlayerLog
import com.selvoro.video.player.plugin.MediaControlPlugin
import com.selvoro.video.player.plugin.container.ContainerItem
import com.selvoro.video.player.util.FontLoader

import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core

@Keep
class VideoInfoPlugin(core: Core): MediaControlPlugin(core) {

    /**
     * The typefaces live in the companion, so they are loaded on first use and shared by every
     * instance.
     */
    companion object : NamedType {
        override val name = "videoInfo"

        val titleTypeface by lazy {
            FontLoader.loadOpenSansBold(context)
        }

        val programTypeface by lazy {
            FontLoader.loadProximaNovaBold(context)
        }

        val liveTypeface by lazy {
            FontLoader.loadProximaNovaExtrabold(context)
        }
    }

    override var panel = Panel.TOP
    override var position = Position.LEFT

    override val view: View?
        get() = mainLayout

    /**
     * The layout is inflated with no parent. Reading any of the label properties below triggers
     * this inflation.
     */
    val mainLayout by lazy {
        LayoutInflater.from(context)
                .inflate(R.layout.video_info_plugin, null) as LinearLayout
    }

    val livePanel by lazy { mainLayout.findViewById(R.id.live_panel) as LinearLayout }
    val liveLabel: TextView by lazy { mainLayout.findViewById(R.id.live_label) as TextView }
    val titleLabel: TextView by lazy { mainLayout.findViewById(R.id.title_label) as TextView }
    val programLabel: TextView by lazy { mainLayout.findViewById(R.id.program_label) as TextView }

    /**
     * Setting the typefaces reads the labels, so the layout is inflated at construction. The other
     * listeners are only bound once the first container change arrives.
     */
    init {
        titleLabel.typeface = titleTypeface
        programLabel.typeface = programTypeface
        liveLabel.typeface = liveTypeface

        listenTo(core, InternalEvent.DID_CHANGE_ACTIVE_CONTAINER.value, Callback {
            bindEventListeners()
        })
    }

    fun bindEventListeners() {
        PlayerLog.debug("VideoInfoPlugin", "bindEventListeners ${core.activePlayback?.name}")
        // This drops every registration, including the one made in init. That is why the next call
        // adds the container listener back. Without that, later container changes would be missed,
        // and repeated calls would otherwise stack duplicate handlers.
        stopListening()

        listenTo(core, InternalEvent.DID_CHANGE_ACTIVE_CONTAINER.value, Callback {
            bindEventListeners()
        })

        // With a null bundle, the view is hidden if playback is idle, or shown again in
        // fullscreen, and the text is left as it was.
        updateValue(null)

        listenTo(core, InternalEvent.DID_ENTER_FULLSCREEN.value, Callback {
            show()
        })

        listenTo(core, InternalEvent.DID_EXIT_FULLSCREEN.value, Callback {
            hide()
        })

        // When the container swaps its playback, rebinding moves the playback listeners to the new
        // one.
        core.activeContainer?.let { container ->
            listenTo(container, InternalEvent.DID_CHANGE_PLAYBACK.value, Callback { bindEventListeners() })
        }

        core.activePlayback?.let { playback ->
            listenTo(playback, PlayerUiEvent.DID_LOAD_MEDIA_METADATA.value, Callback { bundle ->
                updateValue(bundle)
            })
            // PLAYING keeps the current text and only re-runs the idle and fullscreen checks.
            listenTo(playback, Event.PLAYING.value, Callback { updateValue(null) })
            listenTo(playback, Event.DID_COMPLETE.value, Callback { hide() })
        }
    }

    override fun render() {
        super.render()
        // The view starts hidden until updateValue finds the player in fullscreen.
        hide()
    }

    fun updateValue(bundle: Bundle?) {
        if (isPlaybackIdle()) {
            hide()
            return
        }

        bundle?.let {
            val containerItem = bundle.getParcelable<ContainerItem?>("videoInfo")
            containerItem?.let {
                titleLabel.text = containerItem.title
                titleLabel.ellipsizeAtWord()

                programLabel.text = containerItem.program!!.toUpperCase()
                programLabel.ellipsizeAtWord()

                // A live item shows the live panel and hides the program label. Any other item
                // does the reverse.
                livePanel.visibility = if (containerItem.isLive) View.VISIBLE else View.GONE
                programLabel.visibility = if (containerItem.isLive) View.GONE else View.VISIBLE
            }
        }

        // Outside fullscreen, the visibility is left unchanged rather than hidden.
        if (core.fullscreenState == Core.FullscreenState.FULLSCREEN) {
            show()
        }
    }
}
