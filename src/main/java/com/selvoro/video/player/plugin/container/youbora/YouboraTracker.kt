/*
 * Wraps a Youbora Plugin for one playback session. initTracker creates the plugin with options
 * built without a playback, startTracking attaches an ExoPlayer adapter and swaps in options built
 * with the playback, setupAds attaches an IMA ads adapter, and destroy removes both adapters.
 * YouboraOptions turns video info, container options and playback into the library's Options anew
 * on each call, and failures in most entry points go to reportFatalError.
 */
package com.selvoro.video.player.plugin.container.youbora

import android.os.Bundle

import com.selvoro.video.player.logging.PlayerLog
import com.selvoro.video.player.playback.AndyExoplayerPlayback
import com.selvoro.video.player.plugin.container.ContainerItem
import com.selvoro.video.player.util.Environment
import com.selvoro.video.player.util.isTvDevice
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.android.exoplayer2.ExoPlayer
import com.npaw.ima.ImaAdapter
import com.npaw.youbora.lib6.YouboraLog
import com.npaw.youbora.lib6.exoplayer2.Exoplayer2Adapter
import com.npaw.youbora.lib6.plugin.Plugin

import io.clappr.player.base.BaseObject
import io.clappr.player.base.ErrorCode
import io.clappr.player.base.ErrorInfo
import io.clappr.player.base.Options
import io.clappr.player.components.Playback

import java.util.UUID

class YouboraTracker {

    private var plugin: Plugin? = null

    companion object {
        private const val TAG = "YouboraLib"
    }

    /**
     * Holds only the inputs; every buildOptions call creates a new library Options object and a
     * new random transaction code.
     */
    class YouboraOptions(private val videoInfo: ContainerItem?, private val containerOptions: Options, private val playback: Playback?) {

        private val platform: String
            get() = if (isTvDevice()) "androidtv" else "android"

        private val appPackage: String
            get() = BaseObject.context?.packageName ?: "undefined"

        /**
         * Writes content fields straight onto options, and only when both videoInfo and playback
         * are set; the returned Bundle is left empty. So options built by initTracker, which has
         * no playback, carry no title, duration or live flag.
         */
        private fun buildContentMetadata(options: com.npaw.youbora.lib6.plugin.Options, videoInfo: ContainerItem?): Bundle {
            val contentMetadata = Bundle()
            videoInfo?.run {
                playback?.run {
                    options.contentTitle = videoInfo.title
                    // An unknown duration (NaN) is reported as zero
                    options.setContentDuration(if (playback.duration.isNaN()) 0.0 else playback.duration)
                    // True only for LIVE; any other media type gives false.
                    options.contentIsLive = playback.mediaType == Playback.MediaType.LIVE

                    options.setContentResource(playback.source)
                    options.contentCdn = "GLOBO"
                }
            }

            return contentMetadata
        }

        private fun populateRequestFields(options: com.npaw.youbora.lib6.plugin.Options) {
            options.accountCode = Environment.fromOptions(containerOptions).youboraAccount
            options.isEnabled = true
            // the user's token is a credential: it is not sent to the analytics service
            options.username = "_unknown"
            options.contentTransactionCode = UUID.randomUUID().toString()
            options.setContentMetadata(buildContentMetadata(options, videoInfo))
        }

        private fun setExtraParams(options: com.npaw.youbora.lib6.plugin.Options, videoInfo: ContainerItem?) {

            // Set even without videoInfo; the remaining parameters need it.
            options.setExtraparam1(containerOptions.source)

            videoInfo?.run {
                options.setExtraparam2(programId.toString())
                options.setExtraparam3(channelId.toString())
                options.setExtraparam4("5.3.0")
                options.setExtraparam5(if (isSubscriberOnly) "aberto" else "fechado")
                options.setExtraparam6(kind!!.toLowerCase())
                options.setExtraparam7(appPackage)
                options.setExtraparam8(platform)
            }
        }

        fun buildOptions(): com.npaw.youbora.lib6.plugin.Options {
            val options = com.npaw.youbora.lib6.plugin.Options()
            populateRequestFields(options)
            setExtraParams(options, videoInfo)
            options.adsAfterStop = 1

            return options
        }

    }

    /**
     * Sends the error to the plugin when one exists and always logs it, so failures before
     * initTracker are still logged.
     */
    private fun reportFatalError(message: String?, code: String?, metadata: String?, exception: Exception?, logMessage: String) {
        plugin?.fireFatalError(message, code, metadata, exception)
        PlayerLog.logError(TAG, logMessage, exception)
    }

    fun notifyAdsTimeOut() {
        try {
            // Does nothing when setupAds has not set an ads adapter.
            plugin?.getAdsAdapter()?.fireFatalError("DFP time out", null, null)
        } catch (e: Exception) {
            reportFatalError(e.message, ErrorCode.UNKNOWN_ERROR.toString(), "", e, "Error on notifyAdsFatalError()")
        }
    }

    fun initTracker(opts: YouboraOptions) {
        try {
            // Each call creates a new plugin; fireInit starts the session before any player
            // adapter exists.
            plugin = Plugin(opts.buildOptions())
            plugin?.fireInit()
        } catch (e: Exception) {
            reportFatalError(e.message, ErrorCode.UNKNOWN_ERROR.toString(), "", e, "Error on initYoubora()")
        }
    }

    fun startTracking(opts: YouboraOptions, player: Any) {
        try {
            // A player of any other type throws here and is reported through the catch block, with
            // nothing attached.
            val playback = player as AndyExoplayerPlayback

            val exoPlayer = playback.player as ExoPlayer

            // The adapter gets the playback's bandwidth meter before it is set on the plugin, and
            // only if initTracker has created one.
            plugin?.apply {
                Exoplayer2Adapter(exoPlayer)
                        .also { it.setBandwidthMeter(playback.bandwidthMeter) }
                        .let { setAdapter(it) }
            }
            // Replaces the init-time options with ones that include the playback's content fields.
            plugin?.options = opts.buildOptions()
            // Sets the library's log level globally on every start.
            YouboraLog.setDebugLevel(YouboraLog.Level.VERBOSE)
            PlayerLog.info(TAG, "start")
        } catch (e: Exception) {
            reportFatalError(e.message, ErrorCode.UNKNOWN_ERROR.toString(), "", e, "Error on start()")
        }
    }

    fun setupAds(adsManager: AdsManager?) {

        try {

            // A null ads manager skips everything, including the log line.
            adsManager?.run {
                plugin?.apply {
                    // this@run is the ads manager; a bare this here would be the plugin.
                    ImaAdapter(this@run)
                        .also { it.setAdTag(TAG) }
                        .let { setAdsAdapter(it) }
                }
                plugin?.adsAdapter?.fireAdInit()
                PlayerLog.info(TAG, "setupAds")
            }

        } catch (e: Exception) {
            reportFatalError(e.message, ErrorCode.UNKNOWN_ERROR.toString(), "", e, "Error on setupAds()")
        }

    }


    fun reportErrorInfo(errorInfo: ErrorInfo?) {
        try {
            // A null errorInfo is still reported, as UNKNOWN_ERROR with no exception.
            errorInfo?.let {
                // For code 3 and message "timeout" this gives "Error code: 3, message: timeout",
                // used as both the reported message and the log text.
                val errorMessage = "Error code: ${it.code}, message: ${it.message}"
                val extras = it.extras
                // Only an Exception stored under the "exception" key is passed on; any other value
                // becomes null.
                val exception = extras?.getSerializable("exception") as? Exception
                reportFatalError(errorMessage, it.code.toString(), it.extras.toString(), exception, errorMessage)
            } ?: reportFatalError("UNKNOWN_ERROR", ErrorCode.UNKNOWN_ERROR.toString(), "", null, "UNKNOWN_ERROR")
        } catch (e: Exception) {
            reportFatalError(e.message, ErrorCode.UNKNOWN_ERROR.toString(), "",e, "Error on handleError()")
        }
    }


    fun destroy() {
        try {
            // Removes both adapters but keeps the plugin, so a later startTracking or setupAds can
            // reuse it.
            plugin?.apply {
                removeAdapter()
                removeAdsAdapter()
            }
            PlayerLog.info(TAG, "Destroy Youboralib")
        } catch (e: Exception) {
            reportFatalError(e.message, ErrorCode.UNKNOWN_ERROR.toString(), "", e, "Error on destroy()")
        }
    }



    fun updateOptions(opts: YouboraOptions) {
        // Each call builds options afresh, including the current playback's content fields when
        // one is given.
        plugin?.options = opts.buildOptions()
    }

}
