/*
 * Feeds a YouboraTracker from container and playback events. A source about to load creates the
 * tracker, a playback change rebinds listeners to the new playback, metadata stores videoInfo, and
 * READY from an AndyExoplayerPlayback starts tracking. Ad-manager, ad-timeout, error and options
 * events are forwarded, and destroy releases the tracker's adapters.
 */
package com.selvoro.video.player.plugin.container.youbora

import android.os.Bundle
import android.support.annotation.Keep

import com.selvoro.video.player.base.PlayerUiEvent
import com.selvoro.video.player.logging.PlayerLog
import com.selvoro.video.player.playback.AndyExoplayerPlayback
import com.selvoro.video.player.plugin.container.ContainerItem
import com.selvoro.video.player.plugin.container.DFPPlugin
import com.selvoro.video.player.plugin.container.youbora.YouboraTracker.YouboraOptions

import io.clappr.player.base.Callback
import io.clappr.player.base.ErrorInfo
import io.clappr.player.base.Event
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Container
import io.clappr.player.plugin.container.ContainerPlugin

@Keep
class YouboraPlugin(container: Container) : ContainerPlugin(container) {
    @Keep
    companion object : NamedType {
        override val name = "youboraPlugin"
    }

    /**
     * Last info from a metadata event; it stays null until one arrives and is handed to every
     * options rebuild.
     */
    private var videoInfo: ContainerItem? = null
    /**
     * Created by initYoubora; every forwarding call is a no-op while it is null.
     */
    private var youboraLib: YouboraTracker? = null

    init {
        listenTo(container, InternalEvent.DID_CHANGE_PLAYBACK.value, Callback { bindMetadataUpdateEvents(container) })
        listenTo(container, InternalEvent.WILL_LOAD_SOURCE.value, Callback { initYoubora() })
    }

    private fun bindEvents() {

        if (container.playback != null) {

            container.playback?.let { playback ->

                listenTo(playback, PlayerUiEvent.DID_LOAD_MEDIA_METADATA.value, Callback { loadVideoInfo(it) })
                // Listened on the container, not the playback, so an ad timeout reaches the
                // tracker whichever playback is active.
                listenTo(container, PlayerUiEvent.ADS_TIME_OUT.value, Callback { youboraLib?.notifyAdsTimeOut() })
                listenTo(playback, Event.ERROR.value, Callback { handleError(it) })
            }
        }

        (container.playback as? AndyExoplayerPlayback)?.let { playback ->
            listenTo(playback, Event.READY.value, PlayerReadyCallback(playback, this))
        }

        // Registered again because bindMetadataUpdateEvents calls stopListening() with no
        // arguments first, which drops the listeners added in init as well; without these, later
        // playback changes and source loads would go unheard.
        listenTo(container, InternalEvent.DID_CHANGE_PLAYBACK.value, Callback { bindMetadataUpdateEvents(container) })
        listenTo(container, InternalEvent.WILL_LOAD_SOURCE.value, Callback { initYoubora() })
        listenTo(container, PlayerUiEvent.DID_LOAD_ADS_MANAGER.value, Callback { setUpAdsManager() })
        listenTo(container, InternalEvent.DID_UPDATE_OPTIONS.value, Callback { updateOptions() })

    }

    /**
     * With no playback nothing is rebound, so the previous listeners stay active.
     */
    private fun bindMetadataUpdateEvents(container: Container) {
        if (container.playback != null) {
            stopListening()
            bindEvents()
        }
    }

    private fun handleError(bundle: Bundle?) {
        val errorInfo = bundle?.getParcelable<ErrorInfo>(Event.ERROR.value)
        youboraLib?.reportErrorInfo(errorInfo)
    }

    private fun initYoubora() {
        // The tracker is built only while no playback is attached, with options that lack playback
        // fields; otherwise the existing tracker is kept and only the log line runs.
        if (container.playback == null) {
            val youboraOptions = YouboraOptions(videoInfo, container.options, null)

            youboraLib = YouboraTracker()
            youboraLib?.initTracker(youboraOptions)
        }
        PlayerLog.debug(name, "Init youbora plugin")
    }

    private fun loadVideoInfo(bundle: Bundle?) {
        // A bundle without a videoInfo entry leaves the earlier value in place.
        bundle?.getParcelable<ContainerItem>("videoInfo")?.let {
            videoInfo = it
        }
    }

    internal fun onReady(playback: AndyExoplayerPlayback) {
        // Tracking starts only if metadata arrived before READY; otherwise this event is dropped.
        videoInfo?.let {
            setupYoubora(playback, it)
        }

    }

    private fun setUpAdsManager() {
        // Takes the first DFPPlugin in the container; with none, null is passed and setupAds does
        // nothing.
        val adsManager = container.plugins.find { it is DFPPlugin }?.let { dfpPlugin ->
            (dfpPlugin as DFPPlugin).adsManager
        }
        youboraLib?.setupAds(adsManager)
    }

    private fun setupYoubora(playback: AndyExoplayerPlayback, videoInfo: ContainerItem) {
        val youboraOptions = YouboraOptions(videoInfo, container.options, playback)
        youboraLib?.startTracking(youboraOptions, playback)
    }

    private fun updateOptions() {
        // Uses the current playback and the last videoInfo, so content fields appear only once
        // both are known.
        val youboraOptions = YouboraOptions(videoInfo, container.options, container.playback)
        youboraLib?.updateOptions(youboraOptions)
    }

    override fun destroy() {
        super.destroy()
        youboraLib?.destroy()
    }
}
