/*
 * Reports viewing activity for the container's current video to a remote endpoint as GET requests
 * built from session statistics. Each source load resets counters and timers and rebinds the
 * playback listeners. Play, pause, seek and stop/complete send per-action reports for non-live
 * videos; a 5-second timer started on play reports each time progress reaches a new 5% step; live
 * videos get an immediate ping plus one every 60 seconds. Each URL merges default identifiers,
 * optional extras from player options and call-specific parameters. Session data comes from the
 * container's SessionStatsPlugin, so reports that need it are skipped when that plugin is absent.
 */
package com.selvoro.video.player.plugin.container

import android.os.Bundle
import android.support.annotation.Keep

import com.selvoro.video.player.PlayerOption
import com.selvoro.video.player.auth.TokenStore
import com.selvoro.video.player.base.ErrorCode
import com.selvoro.video.player.base.PlayerUiEvent
import com.selvoro.video.player.extensions.encode
import com.selvoro.video.player.logging.PlayerLog
import com.selvoro.video.player.util.Environment

import io.clappr.player.base.BaseObject
import io.clappr.player.base.Callback
import io.clappr.player.base.ErrorInfo
import io.clappr.player.base.Event
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Container
import io.clappr.player.periodicTimer.PeriodicTimeElapsedHandler
import io.clappr.player.plugin.container.ContainerPlugin

import kotlin.math.floor

/**
 * Report periodically the video views to the backend.
 *
 * The criteria are: when it starts the video, each 5% the video is watched and
 * finally when the user plays, pauses, seeks or stops the video.
 */
@Keep
class HorizonPlugin(container: Container) : ContainerPlugin(container) {

    /**
     * Computed once at construction; the "watch" or "watchLive" segment is appended to it on each
     * request.
     */
    private val baseUrl = Environment.fromOptions(container.options).horizon +
            "/auth-session/activity/webmedia/"

    /**
     * Filled by onVideoLoaded and not cleared by reset. While null, per-action and progress
     * reports are skipped and requestType yields "watchLive".
     */
    var videoInfo: ContainerItem? = null
    /**
     * Starting at -1.0 lets the first timer tick at 0% progress report, because 0.0 > -1.0.
     */
    private var lastNotifiedPoint = -1.0
    private val notifyInterval = 5000L
    private val livePingInterval = 60000L
    private var notifyTimer: PeriodicTimeElapsedHandler? = null
    private var livePingTimer: PeriodicTimeElapsedHandler? = null
    /**
     * Incremented by each progress report and each live ping, then added to the session's
     * totalActions to number the time_ key and the n parameter.
     */
    private var pingCount = 0

    companion object : NamedType {
        override val name = "horizonPlugin"
    }

    init {
        // Only the source-load listener is set here; playback listeners are attached later by
        // bindEvents, once a source exists.
        listenTo(container, InternalEvent.DID_LOAD_SOURCE.value, Callback.wrap { handleSourceChange() })
    }

    private fun addLatLongParams(params: MutableMap<String, String>) {
        val lat = container.options[PlayerOption.LATITUDE.value]
        val long = container.options[PlayerOption.LONGITUDE.value]
        if (lat is Double && long is Double) {
            params["lat"] = lat.toString()
            params["long"] = long.toString()
        }
    }

    private fun appId(): String {
        return BaseObject.context?.applicationInfo?.packageName ?: "unknown"
    }

    private fun bindEvents() {
        // With no playback, only the source-load listener below is re-added.
        container.playback?.let { playback ->
            listenTo(playback, PlayerUiEvent.DID_LOAD_MEDIA_METADATA.value, Callback.wrap { bundle -> onVideoLoaded(bundle) })
            listenTo(playback, Event.PLAYING.value, Callback.wrap { onPlay() })
            listenTo(playback, Event.DID_PAUSE.value, Callback.wrap { onPause() })
            listenTo(playback, Event.DID_SEEK.value, Callback.wrap { onSeek() })
            listenTo(playback, Event.DID_COMPLETE.value, Callback.wrap { onStop() })
            listenTo(playback, Event.WILL_STOP.value, Callback.wrap { onStop() })
            listenTo(playback, Event.ERROR.value, Callback.wrap { bundle -> onError(bundle) })
        }
        // Re-added because handleSourceChange calls stopListening(), which also removes this
        // listener.
        listenTo(container, InternalEvent.DID_LOAD_SOURCE.value, Callback.wrap { this.handleSourceChange() })
    }

    private fun buildUrl(extraParams: Map<String, String>): String {
        val params = defaultParams()

        // adding extra parameters from player options
        val extras = container.options[PlayerOption.HORIZON_EXTRAS.value] as? HashMap<String, String>
        extras?.let {
            // putAll overwrites equal keys, so extras override the defaults and the call's own
            // parameters, added next, override both.
            params.putAll(it)
        }

        // adding parameters specific to the current call
        params.putAll(extraParams)
        // Only values are encoded, not keys. reduce fails on an empty map, but defaultParams
        // always supplies five entries.
        val paramString = params.map {
            "${it.key}=${"${it.value}".encode()}"
        }.reduce { acc, item -> "$acc&$item"}
        PlayerLog.debug(name, "$baseUrl${requestType()}?$paramString")
        return "$baseUrl${requestType()}?$paramString"
    }

    private fun defaultParams(): MutableMap<String, String> {
        // A null videoInfo gives "video:null"; a missing session gives empty id values.
        return mutableMapOf("object" to "video:${videoInfo?.videoId}",
                "player_id" to (session?.deviceId ?: ""),
                "video_session_id" to (session?.sessionId ?: ""),
                "playback" to "exoplayer",
                "player_type" to "android")
    }

    private fun executeRequest(extraParams: Map<String, String>) {
        // The request is asynchronous and its outcome is only logged, with no retry.
        TokenStore.asyncGet(buildUrl(extraParams), null,
                object : TokenStore.RequestCallback() {
                    override fun onSuccess(response: String) {
                        PlayerLog.debug(name, "sent horizon request $response")
                    }

                    override fun onError(e: Exception) {
                        PlayerLog.debug(name, "couldn't send horizon request " +
                                "with error: ${e.message}")
                    }
                })
    }

    /**
     * If getActionCount returns 3 and the position is 42000 ms, "pause" sends pause_total=3 and
     * pause_id_3=42000.
     */
    fun notifyAction(action: String) {
        session?.let {
            if (videoInfo?.isLive == false) {
                val currentCount = it.getActionCount(action)
                notify(mapOf("${action}_total" to "$currentCount",
                        "${action}_id_$currentCount" to it.positionMillis.toString()))
            }
        }
    }

    private fun handleSourceChange() {
        reset()
        // reset runs first so the previous source's timers are cancelled before listeners are
        // rebuilt.
        stopListening()
        bindEvents()
    }

    private fun livePing() {
        if (videoInfo?.isLive == true) {
            // The timer is created once per reset; later plays still send the immediate ping
            // below.
            if (livePingTimer == null) {
                livePingTimer = PeriodicTimeElapsedHandler(livePingInterval) {
                    notifyLivePing()
                }
                livePingTimer?.start()
            }
            notifyLivePing()
        }
    }

    /**
     * This function reports the watching session.
     */
    private fun notify(extraParams: Map<String, String>?) {
        session?.let {
            val params = notifyParams(it)
            // Call-specific values overwrite same-named statistics; null adds nothing.
            params.putAll(extraParams ?: emptyMap())
            executeRequest(params)
        }
    }

    /**
     * This function reports a live ping.
     */
    private fun notifyLivePing() {
        // Incremented before n is computed: with pingCount 0 and 2 session actions, the first ping
        // sends n=3.
        pingCount++
        val n = pingCount + (session?.totalActions ?: 0)
        val params = mutableMapOf("domain" to appId(), "n" to "$n")
        videoInfo?.player?.thumbnailUrl?.let{ params["signal"] = it }
        addLatLongParams(params)
        executeRequest(params)
    }

    private fun notifyParams(sessionStats: SessionStatsPlugin.SessionStats): MutableMap<String, String> {
        // The time_ key index is totalActions + pingCount; with 4 actions and pingCount 1 the key
        // is time_5.
        val params = mutableMapOf("time_${sessionStats.totalActions + pingCount}" to "${sessionStats.positionMillis}",
                "last_at" to System.currentTimeMillis().toString(),
                "duration" to "${videoInfo?.duration}",
                "started_at" to "${sessionStats.startTime}",
                "btime" to "${sessionStats.getBufferTime()}",
                "domain" to appId(),
                "encrypted" to "false",
                "subscriber_only" to if (videoInfo?.isSubscriberOnly == true) "true" else "false",
                "watch_time" to "${sessionStats.getPlayTime()}")
        addLatLongParams(params)
        return params
    }

    /**
     * This function fires a notification each time the watched percentage of
     * a non-live video reaches a new multiple of 5.
     */
    private fun notifyRelevantPoint() {
        session?.let {
            if (videoInfo?.isLive == false) {
                // Rounds down to a multiple of 5: 23.7% gives floor(4.74) * 5 = 20.0. After
                // seeking back, nothing is sent until progress passes the last reported step.
                val relevantPoints = floor(it.progressPercent / 5) * 5
                if (relevantPoints > lastNotifiedPoint) {
                    // Incremented before notify so this report's time_ key uses the new count.
                    pingCount++
                    notify(null)
                    lastNotifiedPoint = relevantPoints
                }
            }
        }
    }

    /*******************
     * Events Handlers
     *******************/

    private fun onError(bundle: Bundle?) {
        // Does not need a session; without error info the message is "unknown".
        val error = bundle?.getParcelable<ErrorInfo>(Event.ERROR.value)
        val errorMessage = error?.let { ErrorCode.errorInternalDescription(it.code) } ?: "unknown"
        executeRequest(mapOf("started_at" to "${System.currentTimeMillis()}",
                "error" to errorMessage, "url" to appId()))
    }

    private fun onPause() {
        notifyAction("pause")
    }

    private fun onPlay() {
        // Runs every 5000 ms until reset or destroy; pausing does not stop it.
        if (notifyTimer == null) {
            notifyTimer = PeriodicTimeElapsedHandler(notifyInterval) { notifyRelevantPoint() }
            notifyTimer?.start()
        }
        notifyAction("play")
        livePing()
    }

    private fun onSeek() {
        notifyAction("seek")
    }

    private fun onStop() {
        notifyAction("stop")
        // After a stop, the next play starts new timers and reports progress again from 0%.
        reset()
    }

    private fun onVideoLoaded(bundle: Bundle?) {
        PlayerLog.debug(name, "onVideoLoaded")
        bundle?.let {
            // videoInfo changes only when the bundle carries a "videoInfo" entry.
            it.getParcelable<ContainerItem>("videoInfo")?.let { info -> videoInfo = info }
        }
    }

    /*****************
     * Support
     *****************/

    private fun requestType(): String = if (videoInfo != null && videoInfo?.isLive == false) "watch" else "watchLive"

    private fun reset() {
        pingCount = 0
        lastNotifiedPoint = -1.0
        notifyTimer?.cancel()
        notifyTimer = null
        livePingTimer?.cancel()
        livePingTimer = null
    }

    /**
     * Timers are cancelled explicitly, because reset is not called here.
     */
    override fun destroy() {
        notifyTimer?.cancel()
        livePingTimer?.cancel()
        super.destroy()
    }

    val session: SessionStatsPlugin.SessionStats?
        get() {
            // Looked up on each access, so it returns null whenever no SessionStatsPlugin is
            // attached.
            return container.plugins.filterIsInstance<SessionStatsPlugin>().firstOrNull()?.sessionStats
        }
}
