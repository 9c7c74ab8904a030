/*
 * Plays ad breaks from the IMA SDK over a container's video by swapping the container's playback
 * for a DFPPlayback while ads run. When the real playback becomes ready and metadata has supplied
 * a nonzero videoId, the plugin creates an ads loader, keeps the real playback in videoPlayback,
 * installs DFPPlayback and requests an ad tag built from container options or adInfo. Events from
 * the loaded AdsManager drive the swap back: content-resume, errors or a three-second silence put
 * the kept playback back and resume it unless it was paused or had finished. Playback listeners
 * are rebound on every container playback change.
 */
package com.selvoro.video.player.plugin.container

import android.os.Bundle
import android.os.Handler
import android.support.annotation.Keep
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import com.selvoro.video.player.PlayerOption
import com.selvoro.video.player.R
import com.selvoro.video.player.extensions.encode
import com.selvoro.video.player.extensions.removeFromParent
import com.selvoro.video.player.base.PlayerEvent
import com.selvoro.video.player.base.PlayerUiEvent
import com.selvoro.video.player.logging.PlayerLog
import com.selvoro.video.player.playback.DFPPlayback
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

import io.clappr.player.base.BaseObject
import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.EventInterface
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Container
import io.clappr.player.components.Playback
import io.clappr.player.plugin.container.ContainerPlugin

@Keep
open class DFPPlugin(container: Container) : ContainerPlugin(container) {
    @Keep
    companion object : NamedType {
        /**
         * Besides naming the plugin, this is the tag passed to every PlayerLog call in this class.
         */
        override val name = "dfpPlugin"
    }

    /**
     * A no-argument Handler posts to the looper of the thread that builds the plugin; destroy
     * clears all of its pending callbacks.
     */
    private val handler = Handler()
    open val playButton: ImageButton by lazy { ImageButton(BaseObject.context) }
    var adsManager: AdsManager? = null
    private var adsLoader: AdsLoader? = null
    /**
     * Set when content reaches its end, so restoring after a post-roll does not restart finished
     * content.
     */
    private var videoWasComplete = false
    /**
     * Non-null only while DFPPlayback stands in for the real playback; replaceVideoPlayback checks
     * it so the swap happens at most once per ad cycle.
     */
    private var videoPlayback: Playback? = null
    private val adDisplayContainer: AdDisplayContainer by lazy { ImaSdkFactory.getInstance().createAdDisplayContainer() }
    /**
     * Recorded at swap time and updated by DFPPlayback pause/play and the play button;
     * restoreVideoPlayback resumes content only when it is false.
     */
    private var isVideoPlaybackPaused: Boolean = false
    private val adsManagerInitialPauseTimeout = 3000L
    /**
     * Becomes true on any handled ad event or ad error and is reset by resetAds; the start timeout
     * acts only while it is still false.
     */
    private var adsManagerEventTriggered = false
    /**
     * Stays 0 until metadata supplies a videoInfo item, and 0 means onPlaybackReady requests no
     * ads.
     */
    var videoId: Int = 0
    private var adInfo: ContentInfo? = null

    val DEFAULT_ACCOUNT_ID = "YOUR_AD_ACCOUNT_ID"
    val DEFAULT_CMS_ID = "YOUR_AD_CMS_ID"

    /**
     * Listener ids kept so each rebinding can stop the previous subscriptions before adding new
     * ones.
     */
    private var changePlaybackEventId = ""
    private var playbackEvents = mutableListOf<String>()

    /**
     * The getter builds default settings once and caches them in the backing field; assigning null
     * makes the next read rebuild them.
     */
    open var defaultImaSdkSettings: ImaSdkSettings? = null
        get() {
            if (field == null) {
                val settings: ImaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings()
                settings.language = "pt-br"
                field = settings
            }
            return field
        }

    init {
        // Playback listeners are attached only when the container reports a playback change, not
        // here.
        bindEventListeners()
    }

    /**
     * Called for each newly created adsLoader, right after onPlaybackReady creates it.
     */
    private fun bindAdsLoaderListeners() {
        adsLoader?.addAdErrorListener { adErrorEvent ->
            onAdError(adErrorEvent)
        }
        adsLoader?.addAdsLoadedListener { adsManagerLoadedEvent ->
            onAdsManagerLoaded(adsManagerLoadedEvent)
        }
    }

    /**
     * Clearing the old subscriptions first keeps repeated playback changes from stacking duplicate
     * callbacks on the same events.
     */
    private fun bindPlayBackEvents() {
        for (playbackEvent in playbackEvents) {
            stopListening(playbackEvent)
        }
        playbackEvents.clear()

        container.playback?.let { playback ->
            playbackEvents.add(listenTo(playback, Event.DID_COMPLETE.value, Callback.wrap { onVideoComplete() }))
            playbackEvents.add(listenTo(playback, Event.READY.value, Callback.wrap { onPlaybackReady() }))
            playbackEvents.add(listenTo(
                playback,
                PlayerUiEvent.DID_LOAD_MEDIA_METADATA.value,
                Callback.wrap {
                    onMetadataUpdate(it)
                }
            ))
            // With DFPPlayback current, pause, play and stop are forwarded to the ads manager;
            // with any other playback, WILL_PLAY only clears videoWasComplete so a replay can be
            // resumed after ads.
            if (playback is DFPPlayback) {
                playbackEvents.add(listenTo(playback, Event.WILL_STOP.value, Callback.wrap { onStop() }))
                playbackEvents.add(listenTo(playback, Event.WILL_PAUSE.value, Callback.wrap { onPause() }))
                playbackEvents.add(listenTo(playback, Event.WILL_PLAY.value, Callback.wrap { onPlay() }))
            } else {
                playbackEvents.add(listenTo(playback, Event.WILL_PLAY.value, Callback.wrap { videoWasComplete = false }))
            }
        }
    }

    private fun destroyAdsManager() {
        PlayerLog.info(name, "destroyAdsManager")
        // Nulling after destroy turns later adsManager calls into no-ops and makes the pending
        // timeout's identity check fail.
        adsManager?.destroy()
        adsManager = null
    }

    private fun handleErrorEvent(adErrorEvent: AdErrorEvent?) {
        PlayerLog.debug(name, "Dfp Error Event")

        adErrorEvent?.let { event ->
            PlayerLog.debug(name, "Dfp Error Event: ${event.error.errorType.name} / ${event.error.errorCode}")
        }
        // Marking the flag stops a pending start timeout from restoring content a second time.
        adsManagerEventTriggered = true

        restoreVideoPlayback()
    }

    private fun handleEvent(adEvent: AdEvent?) {
        adEvent?.let { event ->
            PlayerLog.debug(name, "Dfp Event: ${event.type.name}")

            // Each handled type counts as activity from the manager; types outside this list are
            // only logged and leave the timeout armed.
            val handled: Boolean = when (event.type) {
                AdEvent.AdEventType.LOADED -> {
                    setupAdsManager()
                    true
                }
                AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                    setupDFPPlayback()
                    true
                }
                AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                    restoreVideoPlayback()
                    true
                }
                AdEvent.AdEventType.STARTED -> {
                    onAdStarted()
                    true
                }
                AdEvent.AdEventType.PAUSED -> {
                    onAdPaused()
                    true
                }
                AdEvent.AdEventType.RESUMED -> {
                    onAdResumed()
                    true
                }
                AdEvent.AdEventType.TAPPED -> {
                    // A tap resumes a paused ad, matching what the play button does.
                    adsManager?.resume()
                    true
                }
                AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                    onCompleteAllAds()
                    true
                }
                else -> false
            }

            if (!handled) {
                PlayerLog.debug(name, "Event not handled: ${event.adData}")
            } else {
                adsManagerEventTriggered = true
            }
        }
    }

    private fun handlePlaybackChange() {
        bindPlayBackEvents()
    }

    private fun onAdPaused() {
        PlayerLog.debug(name, "Ads paused")
        // The button is raised above the ad view, and the pause goes to the current playback,
        // which is DFPPlayback during an ad.
        playButton.visibility = View.VISIBLE
        playButton.bringToFront()
        container.playback?.pause()
    }

    private fun onAdResumed() {
        PlayerLog.debug(name, "Ads resumed")
        playButton.visibility = View.GONE
        container.playback?.play()
    }

    private fun onAdStarted() {
        // Media controls stay disabled until restoreVideoPlayback enables them again.
        triggerInternalAdEvent(PlayerUiEvent.DISABLE_MEDIA_CONTROL)
        container.playback?.play()
        triggerAdEvent(PlayerEvent.PLAYING_AD)
    }

    private fun onPause() {
        PlayerLog.debug(name, "onPause")
        isVideoPlaybackPaused = true
        adsManager?.pause()
    }

    private fun onPlay() {
        isVideoPlaybackPaused = false
        adsManager?.resume()
    }

    private fun onPlaybackReady() {
        PlayerLog.debug(name, "onPlaybackReady: $videoId")
        // The 1 ms post runs the setup on a later loop pass, after the READY dispatch returns;
        // resetAds first tears down any earlier loader, manager and swap.
        if (videoId != 0) {
            handler.postDelayed(
                {
                    resetAds()

                    // Ads are requested only when an ad unit comes from options or adInfo and the
                    // DISABLE_ADS option is not true.
                    if (adUnit != null && !adsDisabled) {
                        adsLoader = ImaSdkFactory.getInstance().createAdsLoader(BaseObject.context, defaultImaSdkSettings)
                        bindAdsLoaderListeners()
                        replaceVideoPlayback()
                        requestAd()
                    }
                },
                1
            )
        }
    }

    private fun onStop() {
        PlayerLog.debug(name, "onStop")
        // The real playback is stopped too, since DFPPlayback's stop alone would leave it holding
        // its position.
        videoPlayback?.stop()
        resetAds()
    }

    private fun onVideoComplete() {
        videoWasComplete = true
        // Tells the loader content finished so post-roll ads can be scheduled.
        adsLoader?.contentComplete()
    }

    private fun replaceVideoPlayback() {
        if (videoPlayback == null) {
            videoPlayback = container.playback
            // The paused state is read before the pause below, so it reflects the user's choice
            // rather than the plugin's.
            isVideoPlaybackPaused = container.playback?.state == Playback.State.PAUSED
            container.playback?.pause()
            // WILL_PLAY_AD goes to the real playback before the swap; STALLED then goes to the new
            // DFPPlayback.
            triggerAdEvent(PlayerEvent.WILL_PLAY_AD)
            container.playback = DFPPlayback()
            container.playback?.trigger(Event.STALLED.value)
        }
    }

    private fun resetAds() {
        PlayerLog.info(name, "resetAds")
        // Order matters: the manager is destroyed and the loader told content is done before
        // DFPPlayback is destroyed and the real playback reinstated.
        destroyAdsManager()
        adsLoader?.contentComplete()
        adsLoader = null
        videoPlayback?.let {
            (container.playback as? DFPPlayback)?.destroy()
            container.playback = it
        }
        videoPlayback = null
        adsManagerEventTriggered = false
    }

    private fun restoreVideoPlayback() {
        // Both events fire before the swap back, so DID_COMPLETE_AD reaches DFPPlayback when one
        // is installed.
        triggerAdEvent(PlayerEvent.DID_COMPLETE_AD)
        triggerInternalAdEvent(PlayerUiEvent.ENABLE_MEDIA_CONTROL)
        if (videoPlayback != null) {
            (container.playback as? DFPPlayback)?.destroy()
            container.playback = videoPlayback
            videoPlayback = null
        }
        // If the user had paused before the ad, or content already ended, content is put back but
        // not played.
        if (!videoWasComplete && !isVideoPlaybackPaused) {
            container.playback?.play()
        }
    }

    private fun setupAdsManager() {
        triggerAdEvent(PlayerEvent.DID_LOAD_AD)
        adsManager?.start()
    }

    private fun setupDFPPlayback() {
        replaceVideoPlayback()
    }

    /**
     * Feeds IMA content progress from the kept real playback, or the current one if it is not
     * DFPPlayback; seconds are truncated then scaled to milliseconds, so position 12.7 and
     * duration 60.4 give (12000, 60000).
     */
    private fun setupVideoProgressUpdate(): VideoProgressUpdate {
        val playback: Playback? = videoPlayback ?: if (container.playback !is DFPPlayback) {
            container.playback
        } else {
            null
        }

        val duration = playback?.duration ?: 0.0

        return if (!duration.isNaN() && duration > 0) {

            // Non-VOD media reports position 0.
            val position: Long = if (playback?.mediaType == Playback.MediaType.VOD) playback?.position?.toLong() ?: 0 else 0

            VideoProgressUpdate(position * 1000, duration.toLong() * 1000)
        } else {
            // A NaN or non-positive duration, including no playback at all, reports time not
            // ready.
            VideoProgressUpdate.VIDEO_TIME_NOT_READY
        }
    }

    private fun triggerAdEvent(event: PlayerEvent) {
        // Ad-level events go to the current playback, while UI events in the next method go to the
        // container.
        container.playback?.trigger(event.value)
    }

    private fun triggerInternalAdEvent(event: PlayerUiEvent) {
        container.trigger(event.value)
    }

    /******* Ads parameters  */
    private fun iuParam(): String {
        // Builds "/account/unit" from the getters below and passes the whole path through the
        // encode extension.
        return "/$adAccountId/$adUnit".encode()
    }

    /******* Events bind  */
    fun bindEventListeners() {
        // Stopping the previous id makes repeated calls replace, not add, the playback-change
        // listener.
        stopListening(changePlaybackEventId)
        changePlaybackEventId = listenTo(
            container,
            InternalEvent.DID_CHANGE_PLAYBACK.value,
            Callback.wrap {
                handlePlaybackChange()
            }
        )
    }

    override fun destroy() {
        // Pending setup or timeout callbacks are dropped first so none runs on a destroyed plugin;
        // videoPlayback is nulled before resetAds so it is not reinstated.
        handler.removeCallbacksAndMessages(null)
        videoPlayback?.destroy()
        videoPlayback = null
        resetAds()
        super.destroy()
    }

    val adAccountId: String
        get() = container.options[PlayerOption.AD_ACCOUNT.value] as? String ?: adInfo?.mediaId ?: DEFAULT_ACCOUNT_ID

    val adCmsId: String
        get() = container.options[PlayerOption.AD_CMS.value] as? String ?: adInfo?.mediaTitle ?: DEFAULT_CMS_ID

    val adCustomData: Map<String, String>?
        get() = container.options[PlayerOption.AD_CUSTOM_DATA.value] as? Map<String, String>

    val adUnit: String?
        get() = container.options[PlayerOption.AD_UNIT.value] as? String ?: adInfo?.mediaUrl

    val adsDisabled: Boolean
        get() = container.options[PlayerOption.DISABLE_ADS.value] as? Boolean ?: false

    /**
     * Joins custom data as key=value pairs with "&"; without an AD_UNIT option, adInfo's mediaType
     * is put in front, so {a=1, b=2} with mediaType t gives "t&a=1&b=2", and no custom data gives
     * "t".
     */
    val customParams: String
        get() {
            var list = ""

            adCustomData?.let { customData ->
                list = customData.entries.map { entry ->
                        "${entry.key}=${entry.value}"
                    }.joinToString(
                        separator = "&"
                    )
            }

            if (!container.options.containsKey(PlayerOption.AD_UNIT.value)) {
                val type: String = adInfo?.mediaType ?: ""
                if (type.isNotEmpty()) {
                    list = "${type}${if (list.isEmpty()) "" else "&$list"}"
                }
            }

            return list
        }

    open fun onAdError(event: AdErrorEvent) {
        PlayerLog.logError(name, "onAdError: ${event.error.message}")
        // Loader-level errors come here, restoring content with no timeout involved.
        this.restoreVideoPlayback()
    }

    open fun onAdsManagerLoaded(event: AdsManagerLoadedEvent) {
        adsManager = event.adsManager
        triggerInternalAdEvent(PlayerUiEvent.DID_LOAD_ADS_MANAGER)

        adsManager?.addAdErrorListener { adErrorEvent ->
            handleErrorEvent(adErrorEvent)
        }

        adsManager?.addAdEventListener{ adEvent ->
            handleEvent(adEvent)
        }
        adsManager?.init()

        // The captured reference lets the timeout ignore a manager that was since destroyed or
        // replaced, for example by resetAds setting adsManager to null.
        val loadedAdsManager = adsManager
        handler.postDelayed(
            {
                if (!adsManagerEventTriggered && adsManager === loadedAdsManager) {
                    PlayerLog.warn(name, "Dfp start timeout")
                    triggerInternalAdEvent(PlayerUiEvent.ADS_TIME_OUT)
                    restoreVideoPlayback()
                }
            },
            adsManagerInitialPauseTimeout
        )

        PlayerLog.debug(name, "onAdsManagerLoaded: $adsManager")
    }

    fun onCompleteAllAds() {
        // Only the manager is destroyed here; the swap back comes through
        // CONTENT_RESUME_REQUESTED.
        PlayerLog.info(name, PlayerEvent.DID_COMPLETE_ALL_ADS.name)
        triggerAdEvent(PlayerEvent.DID_COMPLETE_ALL_ADS)
        destroyAdsManager()
    }

    open fun onMetadataUpdate(bundle: Bundle?) {
        PlayerLog.debug(name, "onMetadataUpdate")
        val playerInfo: ContainerItem? = bundle?.getParcelable("videoInfo")
        // adInfo is overwritten on every update, even with null, while videoId changes only when
        // videoInfo is present.
        adInfo = bundle?.getParcelable("adInfo")

        if (playerInfo != null) {
            videoId = playerInfo.videoId
        }
    }

    open fun requestAd() {
        // Does nothing unless a swap is in effect, since ads render into the real playback's view.
        videoPlayback?.let { vp ->
            vp.view?.id = R.id.dfp_container
            adDisplayContainer.adContainer = vp.view as? ViewGroup
            playButton.removeFromParent()
            adDisplayContainer.adContainer.addView(playButton)
            playButton.visibility = View.GONE
            // Clicking resumes the ad and clears the paused flag so content will play after the
            // break.
            playButton.setOnClickListener {
                adsManager?.resume()
                isVideoPlaybackPaused = false
            }

            val request = ImaSdkFactory.getInstance().createAdsRequest()

            val url = StringBuilder().apply {
                append("https://pubads.g.doubleclick.net/gampad/ads?")
                append("sz=1280x720")
                append("&iu=")
                append(iuParam())
                append("&cmsid=")
                append(adCmsId)
                append("&vid=")
                append(videoId)
                // Custom params are encoded once more on their own, since they go inside a single
                // query parameter.
                append("&cust_params=")
                append(customParams.encode())
                append("&ciu_szs=940x360")
                append("&impl=s")
                append("&gdfp_req=1")
                append("&env=vp")
                append("&output=xml_vast3")
                append("&unviewed_position_start=1")
                // Bracketed values are appended literally, with no substitution here.
                append("&url=[referrer_url]")
                append("&description_url=[description_url]")
                append("&correlator=[timestamp]")
            }.toString()

            request.adTagUrl = url
            request.adDisplayContainer = adDisplayContainer
            // IMA polls this provider for content progress, which drives cue-point timing.
            request.contentProgressProvider = ContentProgressProvider { setupVideoProgressUpdate() }

            PlayerLog.info(name, "Requesting ads adUnit: $adUnit, customParams: $customParams")
            adsLoader?.requestAds(request)
        }
    }
}
