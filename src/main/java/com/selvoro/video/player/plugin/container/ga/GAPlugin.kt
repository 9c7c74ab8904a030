/*
 * Reports playback analytics from a Clappr container to Google Analytics trackers. The plugin
 * follows the container's current playback and passes each playback event to a Session, which
 * keeps timing counters and lifecycle flags. It then builds event hits whose fields GASchema fills
 * from the session and the container options. The tracker list holds the player's own tracker for
 * the environment account, plus an optional product tracker, and is rebuilt when options change.
 * No hit is sent until media metadata has supplied videoInfo.
 */
package com.selvoro.video.player.plugin.container.ga

import android.os.Bundle
import android.support.annotation.Keep

import com.selvoro.video.player.PlayerOption
import com.selvoro.video.player.base.PlayerEvent
import com.selvoro.video.player.base.PlayerUiEvent
import com.selvoro.video.player.logging.PlayerLog
import com.selvoro.video.player.plugin.container.ContainerItem
import com.selvoro.video.player.plugin.container.UserInfo
import com.selvoro.video.player.util.Environment
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

import io.clappr.player.base.ClapprOption
import io.clappr.player.base.Event
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.base.Options
import io.clappr.player.components.Container
import io.clappr.player.components.Playback
import io.clappr.player.plugin.container.ContainerPlugin

import kotlin.math.floor

@Keep
class GAPlugin(container: Container) : ContainerPlugin(container) {
    private var gaPlayerTrack: TrackerHolder? = null
    private lateinit var analytics: GoogleAnalytics
    private var session: Session
    /**
     * Ordered list of destinations for every hit; when built by configureTrackers the player
     * tracker comes first, then the optional product tracker.
     */
    internal var trackers = mutableListOf<TrackerHolder>()

    init {
        session = Session(container)
        setUpGoogleAnalytics()
        // Only the playback-change event is watched at first, because playback events can only be
        // subscribed once a playback exists.
        listenTo(container, InternalEvent.DID_CHANGE_PLAYBACK.value) { handlePlaybackChanged() }
    }

    private fun addCustomDimensions(eventBuilder: HitBuilders.EventBuilder) {
        GASchema.setCustomDimensions(eventBuilder, context, session, container.options)
    }

    private fun addCustomMetrics(eventBuilder: HitBuilders.EventBuilder, action: GAAction) {
        GASchema.setCustomMetrics(eventBuilder, action, session)
    }

    private fun addExtras(eventBuilder: HitBuilders.EventBuilder, options: Options) {
        val extras = options.get(PlayerOption.GA_EXTRAS.value) as? Map<String, String>
        // Each extra is written under its key with a leading "&" added, so the option map supplies
        // bare parameter names.
        extras?.forEach { eventBuilder.set("&${it.key}", it.value) }
    }

    private fun addGeneralParams(eventBuilder: HitBuilders.EventBuilder, action: GAAction) {
        GASchema.setGeneralParams(eventBuilder, context, action, session, container.options)
    }

    private fun addTrackId(eventBuilder: HitBuilders.EventBuilder, trackId: String) {
        GASchema.setTrackId(eventBuilder, trackId)
    }

    private fun configureTrackers() {
        // If setup failed, gaPlayerTrack is null and the list is left untouched, so an options
        // update cannot bring back trackers after an aborted setup.
        gaPlayerTrack?.run {
            trackers.clear()
            trackers.add(this)

            (container.options.get(PlayerOption.GA_PRODUCT_UA.value) as? String)?.let {
                trackers.add(TrackerHolder(it, analytics.newTracker(it)))
            }
        }
    }

    private fun handlePlaybackChanged() {
        // All listeners are dropped first so the previous playback's events stop reaching this
        // plugin; the two container listeners are therefore registered again below.
        stopListening()
        container.playback?.let {
            listenTo(it, PlayerUiEvent.DID_LOAD_MEDIA_METADATA.value) { data -> onVideoLoad(data) }
            listenTo(it, Event.PLAYING.value) { onPlay() }
            listenTo(it, Event.POSITION_UPDATE.value) { onPositionUpdate() }
            listenTo(it, Event.STALLED.value) { onLoading() }
            listenTo(it, Event.WILL_SEEK.value) { onSeek(true) }
            listenTo(it, Event.DID_SEEK.value) { onSeek(false) }
            listenTo(it, Event.WILL_PAUSE.value) { onPause() }
            listenTo(it, Event.DID_COMPLETE.value) { onComplete() }
            listenTo(it, Event.WILL_STOP.value) { onStop() }
            listenTo(it, Event.ERROR.value) { onError() }
            listenTo(it, PlayerEvent.WILL_PLAY_AD.value) { onPlayAd() }
            listenTo(it, PlayerEvent.DID_COMPLETE_AD.value) { onAdComplete() }
        }
        listenTo(container, InternalEvent.DID_CHANGE_PLAYBACK.value) { handlePlaybackChanged() }
        listenTo(container, InternalEvent.DID_UPDATE_OPTIONS.value) { updateOptions() }
    }

    private fun notify(action: GAAction) {
        session.videoInfo?.let {
            // For live media, watched time larger than played time is reported through notifyError
            // before the hit is built.
            if (session.watchedSeconds > session.playedSeconds && it.isLive) {
                notifyError(action.formattedName, it)
                session.watchedSeconds = 60.0
            }

            val params = HitBuilders.EventBuilder().apply {
                addCustomDimensions(this)
                addCustomMetrics(this, action)
                addGeneralParams(this, action)
                addExtras(this, container.options)
            }

            // One builder is shared; each tracker's name is set on it just before build, so every
            // hit is built with that tracker's track id.
            trackers.forEach {
                addTrackId(params, it.name)
                val hit = params.build()
                PlayerLog.debug(name, "Sending ${it.name}:$action:${hit.filter { it.key.startsWith("&cm") }}")
                it.sendHit(hit)
            }

            // Counters are cleared only after all trackers got the hit, and only those the action
            // reports, so e.g. a PAUSE without trackLoading keeps its buffering total.
            with(session) {
                if (action.trackLoading) bufferingSeconds = 0.0
                if (action.trackSecondsWatched) watchedSeconds = 0.0
                if (action.trackSeek) seeking = false
            }
        }
    }

    // Sends the session state as a non-fatal exception to the player's own tracker
    private fun notifyError(origin: String, videoInfo: ContainerItem) {
        val errorInfo = "${videoInfo.isLive}/${session.playbackPosition}/${session.watchedSeconds}/" +
                "${session.playedSeconds}/${session.lastMilestone}/${container.playback?.state}/${session.seeking}/" +
                "${videoInfo.kind}/$origin/5.3.0"

        PlayerLog.logError(name, errorInfo)
        // Only the tracker whose name equals the environment's account receives the exception; a
        // product tracker never does.
        trackers
            .filter { it.name == Environment.fromOptions(container.options).gaAccount }
            .map {
                it.tracker.send(HitBuilders.ExceptionBuilder()
                    .setDescription(errorInfo)
                    .setFatal(false)
                    .build())
            }
    }

    private fun onAdComplete() {
        session.onAdCompleted()
    }

    private fun onComplete() {
        if (!session.adPlaying && session.started && !session.ended) {
            notify(GAAction.COMPLETE)
            session.onEnded()
        }
    }

    private fun onError() {
        // Unlike stop and complete, an error ends the session even before start or during an ad.
        if (!session.ended) {
            notify(GAAction.END)
            session.onEnded()
        }
    }

    private fun onLoading() {
        if (!session.adPlaying) {
            // Stalls during ads are not counted as buffering.
            session.onBufferingStarted()
        }
    }

    private fun onPause() {
        if (!session.adPlaying && session.started) {
            session.onPaused()
            notify(GAAction.PAUSE)
        }
    }

    private fun onPlay() {
        if (!session.adPlaying) {
            session.onPlaybackResumed()

            if (session.started) {
                // The first PLAY of a session is sent as START and later ones as PLAY; since
                // onEnded clears started, playing again after an end starts a new session.
                notify(GAAction.PLAY)
            } else {
                session.started = true
                notify(GAAction.START)
            }
        }
    }

    private fun onPlayAd() {
        // A running video is reported as paused before the ad begins; onPause does nothing if the
        // session has not started.
        if (!session.paused) {
            onPause()
        }
        session.onAdStarted()
    }

    // Reports a milestone each time the position reaches a new full minute
    private fun onPositionUpdate() {
        if (!session.adPlaying && session.started && container.playback?.state == Playback.State.PLAYING) {
            session.accumulateWatchTime()

            val position = session.playbackPosition
            if (position >= 60.0) {
                // Flooring makes a minute fire on any update within its first second, e.g.
                // position 120.7 gives floor 120, 120 % 60 == 0, milestone 2; 119.9 gives 119 and
                // nothing fires.
                val floorPosition = floor(position)
                if (floorPosition % 60.0 == 0.0) {
                    val milestone = (floorPosition / 60.0).toInt()
                    // Several position updates inside the same second would all match, so the last
                    // milestone guards against sending it twice.
                    if (milestone != session.lastMilestone) {
                        session.videoInfo?.let { videoInfo ->
                            if (session.lastMilestone > session.playbackDuration / 60.0) {
                                notifyError("position", videoInfo)
                            }
                        }

                        session.lastMilestone = milestone
                        notify(GAAction.MILESTONE)
                    }
                }
            }
        }
    }

    private fun onSeek(startSeek: Boolean) {
        if (!session.adPlaying && session.started) {
            session.handleSeek(startSeek)
        }
    }

    private fun onStop() {
        if (!session.adPlaying && session.started && !session.ended) {
            notify(GAAction.END)
            session.onEnded()
        }
    }

    private fun resetGoogleAnalytics() {
        trackers.clear()
        session.reset()
    }

    private fun setUpGoogleAnalytics() {
        try {
            // Any failure here, including an uninitialized instance, lands in the catch block,
            // which leaves the tracker list empty.
            analytics = GoogleAnalytics.getInstance(context)

            if (!analytics.isInitialized) {
                throw Exception()
            }

            val gaPlayer = Environment.fromOptions(container.options).gaAccount

            gaPlayerTrack = TrackerHolder(
                gaPlayer,
                analytics.newTracker(gaPlayer))

            configureTrackers()
        } catch (e: Exception) {
            resetGoogleAnalytics()
            PlayerLog.logError(name, "Invalid settings. Aborting GA. $e")
        }
    }

    private fun updateOptions() {
        session.loadStartAtOption()
        configureTrackers()
    }

    override fun destroy() {
        resetGoogleAnalytics()
        super.destroy()
    }

    /**
     * True only when analytics is initialized, at least one tracker exists and metadata has
     * arrived; reads analytics, which is assigned only inside setUpGoogleAnalytics.
     */
    fun getActive(): Boolean = analytics.isInitialized && trackers.isNotEmpty() && session.videoInfo != null

    @Keep
    companion object: NamedType {
        override val name = "GAPlugin"
    }

    fun onVideoLoad(data: Bundle?) {
        // Both values are null when the bundle is null or lacks the key, which silences notify
        // until the next metadata event.
        session.videoInfo = data?.getParcelable("videoInfo")
        session.userInfo = data?.getParcelable("userInfo")
    }

    /**
     * Tracks one viewing session: flags for start, pause, seek, ad and end, plus second counters
     * that notify reads and clears.
     */
    class Session(private val container: Container) {
        var videoInfo: ContainerItem? = null
        var userInfo: UserInfo? = null

        var watchedSeconds = 0.0
        var playedSeconds = 0.0
            /**
             * Only accumulateWatchTime adds to it; for live media it also serves as the playback
             * position and duration.
             */
            private set

        var lastMilestone = 0

        var started = false
        var seeking = false
        var paused = false
            private set
        var ended = false
            private set
        var adPlaying = false
            private set

        var bufferingSeconds = 0.0
        var startedAtOffset = false
            private set

        private var playStartTime: Long = 0
        private var bufferStartTime: Long = 0
        private var buffering: Boolean = false

        val milestones = mutableListOf<Int>()
        private var lastPosition = 0.0

        init {
            loadStartAtOption()
        }

        fun handleSeek(startSeek: Boolean) {
            if (startSeek) {
                // On seek start, milestones restart at zero and time watched up to the seek point
                // is counted.
                lastMilestone = 0
                accumulateWatchTime()
            } else {
                seeking = true
                // On seek end, the reference position moves to the new playhead so the jump is not
                // counted as watched time.
                lastPosition = playbackPosition
            }
        }

        fun reset() {
            milestones.clear()

            lastPosition = 0.0
            watchedSeconds = 0.0
            playedSeconds = 0.0

            lastMilestone = 0

            bufferingSeconds = 0.0

            bufferStartTime = 0
            playStartTime = 0
            buffering = false

            started = false
            paused = false
            seeking = false
            ended = false
            adPlaying = false
            // Every counter and flag returns to its start value, including started, so the next
            // PLAY is sent as START.
            startedAtOffset = false
        }

        fun loadStartAtOption() {
            // Only a positive Int START_AT sets the flag; a missing or non-Int value counts as 0.
            startedAtOffset = (container.options.get(ClapprOption.START_AT.value) as? Int ?: 0) > 0
        }

        val currentTime: Long
            get() = System.currentTimeMillis()

        fun onPlaybackResumed() {
            accumulateBuffering()
            // Live watch time is measured from this wall-clock mark, and VOD watch time from this
            // position.
            playStartTime = currentTime
            lastPosition = playbackPosition
            paused = false
            ended = false
        }

        fun onAdStarted() {
            accumulateBuffering()
            adPlaying = true
        }

        fun onAdCompleted() {
            adPlaying = false
        }

        fun onBufferingStarted() {
            // Repeated stall events while already buffering keep the first start time.
            if (!buffering) {
                accumulateWatchTime()

                bufferStartTime = currentTime
                // A zero start time makes the next live accumulation add nothing, so the stall is
                // not counted as watched.
                playStartTime = 0
                buffering = true
            }
        }

        fun onPaused() {
            accumulateBuffering()
            accumulateWatchTime()
            playStartTime = 0
            paused = true
        }

        fun onEnded() {
            reset()
            // reset clears ended, so it is set again afterwards, which blocks later complete, stop
            // and error reports until playback resumes.
            ended = true
        }

        val playbackPosition: Double
            get() = if (isLive()) playedSeconds else container.playback?.position?.takeIf { !it.isNaN() } ?: 0.0

        val playbackDuration: Double
            get() = if (isLive()) playedSeconds else container.playback?.duration?.takeIf { !it.isNaN() } ?: 0.0

        private fun isLive() = videoInfo?.isLive ?: false

        fun accumulateBuffering() {
            if (buffering) {
                // Overwrites rather than adds: a stall from 5000 ms to 7250 ms sets 2.25 s,
                // replacing any earlier value not yet sent.
                bufferingSeconds = (currentTime - bufferStartTime) / 1000.0
                bufferStartTime = 0
                buffering = false
            }
        }

        fun accumulateWatchTime() {
            // Nothing is counted before start, while paused or during a stall; the playStartTime
            // and lastPosition marks are then left as they are.
            if (started && !paused && !buffering) {
                var diff = 0.0

                if (isLive()) {
                    val now = currentTime

                    if (playStartTime > 0) {
                        // Live example: mark 10000 ms, now 13500 ms gives 3.5 s; a zero mark adds
                        // nothing but sets the mark for the next call.
                        diff = ((now - playStartTime).toDouble()) / 1000.0
                    }
                    playStartTime = now
                } else {
                    val playhead = lastPosition
                    lastPosition = playbackPosition
                    // VOD example: lastPosition 30.0 and position 42.5 add 12.5 s to both
                    // counters; a backward position gives a negative difference.
                    diff = lastPosition - playhead
                }

                watchedSeconds += diff
                playedSeconds += diff
            }
        }

    }

    /**
     * Pairs a tracking id, used to set each hit's track id and to pick the error tracker, with the
     * library tracker that sends the hits.
     */
    class TrackerHolder(val name: String, val tracker: Tracker) {
        fun sendHit(map: MutableMap<String, String>) {
            tracker.send(map)
        }
    }
}
