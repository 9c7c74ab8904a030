/*
 * Runs two chained GETs for each source load. The first fetches the video service's metadata for
 * the source id; the second fetches the stream URL built from that metadata, sending a cookie made
 * for the video. Both go through get, which moves back to the main thread, ignores answers for a
 * playback that has since been replaced, and turns HTTP and parsing failures into a playback ERROR
 * via fail. On success the container hears AUTHORIZED, the playback gets DID_LOAD_MEDIA_METADATA
 * carrying the video, user and ad info, and only after that does the container load the URL.
 */
package com.selvoro.video.player.plugin.container

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.annotation.Keep

import com.selvoro.video.player.auth.TokenStore
import com.selvoro.video.player.auth.UrlBuilder
import com.selvoro.video.player.base.ErrorCode
import com.selvoro.video.player.base.ErrorInfoData
import com.selvoro.video.player.base.InternalOption
import com.selvoro.video.player.base.PlayerEvent
import com.selvoro.video.player.base.PlayerEventData
import com.selvoro.video.player.base.PlayerUiEvent
import com.selvoro.video.player.device.DeviceData
import com.selvoro.video.player.logging.PlayerLog
import com.selvoro.video.player.playback.IdPlayback
import com.selvoro.video.player.util.Environment
import com.selvoro.video.player.util.ResolutionUtil
import com.selvoro.video.player.util.TimezoneHelper
import com.selvoro.video.player.util.buildCookie

import io.clappr.player.base.Callback
import io.clappr.player.base.ErrorInfo
import io.clappr.player.base.Event
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Container
import io.clappr.player.components.Playback
import io.clappr.player.plugin.container.ContainerPlugin

import org.json.JSONObject

import java.util.Calendar

/**
 * Resolves a video id: asks the video service for the video's metadata, builds its stream URL, gets it
 * authorized and loads it in the container, so the stream playback plays it.
 */
@Keep
class IdPlugin(container: Container) : ContainerPlugin(container) {

    @Keep
    companion object : NamedType {
        override val name = "idPlugin"
    }

    /**
     * Both request callbacks post their work to the main looper; destroy clears whatever is still
     * queued there.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * A getter, so the options are read on each request. The internal option takes precedence over
     * the environment's video host.
     */
    private val baseUrl: String
        get() = container.options[InternalOption.ID_PLAYBACK_BASE_URL.value] as? String ?: Environment.fromOptions(container.options).video

    init {
        listenTo(container, InternalEvent.DID_LOAD_SOURCE.value, Callback { loadVideo() })
    }

    private fun loadVideo() {
        // Returns silently unless the playback is an IdPlayback and the options name a source,
        // which serves as the video id.
        val playback = container.playback as? IdPlayback ?: return
        val videoId = container.options.source ?: return
        playback.trigger(PlayerUiEvent.WILL_LOAD_MEDIA_METADATA.value)

        // If there is no context, the player value becomes the text "null".
        val query = "udid=${DeviceData.udid}&player=${context?.let { ResolutionUtil().playerType(it) }}" +
                "&tz=${TimezoneHelper.getISO8601Timezone(Calendar.getInstance())}"
        get(playback, "$baseUrl/videos/$videoId?$query", null, null) { response ->
            val metadata = JSONObject(response)
            // videoInfo is required, and getJSONObject throws when it is missing. get catches that
            // and reports PLAYBACK_ERROR.
            val videoInfo = videoInfo(metadata.getJSONObject("videoInfo"))
            // userInfo is optional. When it is present, userId is required, and a missing nickname
            // becomes an empty string.
            val userInfo = metadata.optJSONObject("userInfo")?.let { UserInfo(it.getString("userId")).apply { nickname = it.optString("nickname") } }
            val url = UrlBuilder().buildUrl(videoInfo, userInfo)

            get(playback, url, buildCookie(container, videoInfo), videoInfo) { authorization ->
                container.trigger(PlayerEvent.AUTHORIZED.value, Bundle().apply { putString(PlayerEventData.AUTHORIZED_RESPONSE.value, authorization) })
                // The media type is written to the options only when the metadata has one, so an
                // earlier value stays otherwise.
                videoInfo.mediaType?.let { container.options[InternalOption.MEDIA_TYPE.value] = it }
                playback.trigger(PlayerUiEvent.DID_LOAD_MEDIA_METADATA.value, Bundle().apply {
                    putParcelable("videoInfo", videoInfo)
                    putParcelable("userInfo", userInfo)
                    putParcelable("adInfo", adInfo(metadata.optJSONObject("adInfo")))
                })
                // The URL is loaded last, after listeners such as DaxPlugin already hold the video
                // info.
                container.load(url)
            }
        }
    }

    /**
     * Fields read with getString or getInt are required and throw when absent. Missing optional
     * ones become 0, false or null.
     */
    private fun videoInfo(json: JSONObject) = ContainerItem(json.getInt("videoId")).apply {
        title = json.getString("title")
        kind = json.getString("kind")
        program = json.getString("program")
        channel = json.getString("channel")
        category = json.getString("category")
        createdAt = json.getString("createdAt")
        exhibitedAt = json.getString("exhibitedAt")
        duration = json.optInt("duration")
        mediaType = json.optString("mediaType", null)
        trackingId = json.optString("trackingId", null)
        affiliateCode = json.optString("affiliateCode", null)
        // has() keeps an absent serviceId as null rather than 0, which lets fail leave it out of
        // the error.
        serviceId = if (json.has("serviceId")) json.getInt("serviceId") else null
        isSubscriberOnly = json.optBoolean("subscriberOnly")
        // The player object and its resourceId and baseUrl are required. For thumbsUrl, video 1234
        // uses shard 1234 % 10 = 4.
        player = json.getJSONObject("player").let { resource ->
            MediaResource(resource.getString("resourceId")).apply {
                baseUrl = resource.getString("baseUrl")
                hashKey = resource.optString("hashKey", null)
                isHashRequired = resource.optBoolean("isHashRequired")
                cdnName = resource.optString("cdnName", null)
                thumbnailUrl = resource.optString("thumbnailUrl", null)
                // the thumbnails' path, on the environment's thumb host (PRODUCTION's has a shard number, %d)
                thumbsUrl = resource.optString("thumbsUrl", null)?.let { Environment.fromOptions(container.options).thumb.format(videoId % 10) + it }
            }
        }
    }

    /**
     * Missing ad info gives a null ContentInfo, and the bundle then carries null under "adInfo".
     */
    private fun adInfo(json: JSONObject?) = json?.let {
        ContentInfo().apply {
            mediaId = it.optString("mediaId", null)
            mediaTitle = it.optString("mediaTitle", null)
            mediaUrl = it.optString("mediaUrl", null)
            mediaType = it.optString("mediaType", null)
        }
    }

    /** GETs the URL off the main thread; the answer, or the error with the library's code, comes back on it. */
    private fun get(playback: Playback, url: String, cookie: String?, videoInfo: ContainerItem?, onSuccess: (String) -> Unit) {
        TokenStore.asyncGet(url, cookie, object : TokenStore.RequestCallback() {
            override fun onSuccess(response: String) {
                handler.post {
                    if (container.playback !== playback) return@post  // a newer source replaced this video
                    // Exceptions thrown by onSuccess, such as JSON errors or a failure while
                    // building the second request, are reported as the library's PLAYBACK_ERROR
                    // with this call's videoInfo, which is null for the metadata request.
                    try {
                        onSuccess(response)
                    } catch (e: Exception) {
                        fail(playback, io.clappr.player.base.ErrorCode.PLAYBACK_ERROR, e, videoInfo)
                    }
                }
            }

            override fun onError(e: Exception) {
                // statusCode belongs to the callback. A 404 means the video is not found, 401 and
                // 403 mean authentication, and any other status is a playback error.
                val code = when (statusCode) {
                    404 -> ErrorCode.VIDEO_NOT_FOUND
                    401, 403 -> ErrorCode.AUTHENTICATION
                    else -> io.clappr.player.base.ErrorCode.PLAYBACK_ERROR
                }
                // The error is also handled on the main thread, so fail touches the playback from
                // one thread only.
                handler.post { fail(playback, code, e, videoInfo) }
            }
        })
    }

    private fun fail(playback: Playback, code: Int, e: Exception, videoInfo: ContainerItem?) {
        // The failure is logged even for a replaced playback, but the ERROR event goes only to the
        // current one.
        PlayerLog.logError(name, "Video ${container.options.source} not played", e)
        if (container.playback !== playback) return
        val extras = Bundle().apply {
            putSerializable("exception", e)
            videoInfo?.serviceId?.let { putInt(ErrorInfoData.SERVICE_ID.value, it) }
        }
        // The message comes from the project's ErrorCode.messageFor, and the code may come from
        // either ErrorCode class. The extras carry the exception and, when known, the service id.
        playback.trigger(Event.ERROR.value, Bundle().apply { putParcelable(Event.ERROR.value, ErrorInfo(ErrorCode.messageFor(code), code, extras)) })
    }

    override fun destroy() {
        // Queued posts are dropped before the plugin is destroyed, so no callback touches the
        // container after that.
        handler.removeCallbacksAndMessages(null)
        super.destroy()
    }
}
