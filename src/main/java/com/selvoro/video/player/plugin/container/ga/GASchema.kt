/*
 * Fills a Google Analytics event builder with the player's video tracking data: custom dimensions
 * describing the video, app and device; custom metrics for starts, play time, progress buckets,
 * seeks and buffering; and raw hit parameters such as client id and event label. Callers use the
 * four public set* functions, and each writes its own group of keys into the same builder. Values
 * come from the GAPlugin session, the player Options and the Android Context, and the session's
 * videoInfo must be non-null for every function except setTrackId. Blank strings, and metric
 * values of zero or less, are left out of the hit rather than sent.
 */
package com.selvoro.video.player.plugin.container.ga

import android.content.Context
import android.os.Build
import android.support.annotation.Keep

import com.selvoro.video.player.PlayerOption
import com.selvoro.video.player.R
import com.selvoro.video.player.plugin.container.ContainerItem
import com.selvoro.video.player.util.formatOffsetRange
import com.selvoro.video.player.util.isRunningInAndroidTv
import com.google.android.gms.analytics.HitBuilders

import io.clappr.player.base.Options

@Keep
class GASchema {
    @Keep
    enum class GACustomDimensionIds(val id: Int) {
        AMBIENT(1),
        PLATFORM(36),
        PLATFORM_MANUFACTURER(37),
        ARCHIVED(100),
        SUBSCRIBER_ONLY(101),
        VIDEO_ID(102),
        CHANNEL(103),
        PROGRAM(104),
        EPISODE_NAME(105),
        DOMAIN(106),
        KIND(107),
        CATEGORY(108),
        LENGTH_RANGE(109),
        GSAT_OP(110),
        PRODUTC_ISP(111),
        CHANNEL_ID(112),
        PROGRAM_ID(113),
        KEEP_WATCHING(114),
        AD_LOAD_ERROR(115),
        EXHIBITED_AT(116),
        CREATED_AT(117),
        LENGTH(118),
        AUTO_PLAY(119),
        QUALITY(120),
        PLAYER_VERSION(121),
        SCHEMA_VERSION(122),
        AFFILIATE_CODE(123),
        SERVICE_ID(124)
    }

    @Keep
    enum class GACustomMetricIds(val id: Int) {
        VIDEO_START(100),
        VIDEO_PLAYTIME(101),
        VIDEO_COMPLETE(102),
        VIDEO_BUCKET10(103),
        VIDEO_BUCKET25(104),
        VIDEO_BUCKET50(105),
        VIDEO_BUCKET75(106),
        VIDEO_BUCKET90(107),
        VIDEO_BUCKET100(108),
        VIDEO_SEEK(109),
        VIDEO_LOAD(110),
        VIDEO_LOADTIME(111)
    }

    @Keep
    enum class GACustomParamIds(val id: String) {
        CLIENT_ID("cid"),
        TRACK_ID("tid"),
        EVENT_CATEGORY("ec"),
        EVENT_ACTION("ea"),
        EVENT_LABEL("el"),
        NON_INTERACTION("ni"),
        APP_NAME("an"),
        APP_ID("aid"),
        APP_VERSION("av"),
        CACHE_BUSTER("z")
    }

    companion object {
        private val schemaVersion: String = "2.0"
        /**
         * Non-blank placeholder, so a dimension given this value is still sent, whereas
         * EMPTY_VALUE is dropped by putDimension.
         */
        private val UNKONWN_VALUE: String = "undefined"
        private val EMPTY_VALUE: String = ""

        /**
         * Keys are lowercase, so lookups must lowercase the kind first; kinds not listed pass
         * through unchanged.
         */
        private val kindMap = hashMapOf(
            "excerpt" to "short",
            "segment" to "short",
            "episode" to "full"
        )

        /**
         * JvmStatic lets Java callers write GASchema.setCustomDimensions without going through
         * Companion; the same holds for the other set* functions.
         */
        @JvmStatic
        fun setCustomDimensions(
            builder: HitBuilders.EventBuilder,
            context: Context?,
            session: GAPlugin.Session,
            options: Options
        ) {
            addCustomDimensions(builder, context, session, options)
        }

        @JvmStatic
        fun setCustomMetrics(builder: HitBuilders.EventBuilder, action: GAAction, session: GAPlugin.Session) {
            addCustomMetrics(builder, action, session)
        }

        @JvmStatic
        fun setGeneralParams(
            builder: HitBuilders.EventBuilder,
            context: Context?,
            action: GAAction,
            session: GAPlugin.Session,
            options: Options
        ) {
            addCustomParams(builder, context, action, session, options)
        }

        /**
         * A blank trackId is skipped by putParam, leaving the builder without a tid field.
         */
        @JvmStatic
        fun setTrackId(
            builder: HitBuilders.EventBuilder,
            trackId: String
        ) {
            addTrackId(builder, trackId)
        }

        fun getSchemaVersion(): String {
            return schemaVersion
        }

        // Returns 1 the first time the played percentage reaches the target, 0 otherwise.
        private fun reachedBucket(targetPercent: Int, session: GAPlugin.Session): Int {
            // Throws if the session has no videoInfo yet.
            val videoInfo = session.videoInfo!!

            // Duration is in milliseconds; 120000 gives 120 seconds. A zero duration skips the
            // check and always returns 0.
            val durationSeconds = videoInfo.duration / 1000

            if (durationSeconds > 0) {
                val currentPercent = session.playedSeconds / durationSeconds * 100
                // The milestones set makes each bucket fire once per session: after 25 is added,
                // later calls for 25 return 0 even though the percentage stays above it.
                if (currentPercent >= targetPercent && !session.milestones.contains(targetPercent)) {
                    session.milestones.add(targetPercent)
                    return 1
                }
            }

            return 0
        }

        private fun getResourceString(resId: Int, context: Context?): String {
            return context?.getString(resId) ?: ""
        }

        private fun getFormattedVideoKind(videoInfo: ContainerItem): String {
            // "Episode" is lowercased to "episode" and mapped to "full"; "Trailer" has no entry
            // and is returned as-is, and the caller lowercases it to "trailer". A null kind gives
            // "", which drops the dimension.
            return videoInfo.kind?.let { kindMap[it.toLowerCase()] ?: it } ?: ""
        }

        private fun putDimension(
            builder: HitBuilders.EventBuilder,
            dimensionId: GACustomDimensionIds,
            value: String
        ) {
            if (value.isNotBlank()) {
                builder.setCustomDimension(dimensionId.id, value)
            }
        }

        private fun putMetric(
            builder: HitBuilders.EventBuilder,
            metricId: GACustomMetricIds,
            value: Number
        ) {
            // Zero and negative values are treated as "not applicable" and omitted, so callers
            // pass 0 to suppress a metric.
            if (value.toFloat() > 0) {
                builder.setCustomMetric(metricId.id, value.toFloat())
            }
        }

        private fun putParam(
            builder: HitBuilders.EventBuilder,
            paramId: GACustomParamIds,
            value: String
        ) {
            if (value.isNotBlank()) {
                // Whitespace-only values are also skipped, since isNotBlank rejects them.
                builder.set("&${paramId.id}", value)
            }
        }

        private fun addCustomParams(
            builder: HitBuilders.EventBuilder,
            context: Context?,
            action: GAAction,
            session: GAPlugin.Session,
            options: Options
        ) {

            // Throws if the session has no videoInfo yet.
            val video = session.videoInfo!!

            putParam(
                builder,
                GACustomParamIds.CLIENT_ID,
                options[PlayerOption.GA_CLIENT_ID.value]?.toString() ?: ""
            )

            putParam(builder, GACustomParamIds.EVENT_CATEGORY, "video")
            putParam(builder, GACustomParamIds.EVENT_ACTION, action.formattedName)
            // Milestone events carry the minute reached, e.g. lastMilestone 3 gives "minute - 3";
            // every other action uses the video title.
            putParam(
                builder, GACustomParamIds.EVENT_LABEL,
                if (action == GAAction.MILESTONE) "minute - ${session.lastMilestone}" else video.title
            )

            putParam(builder, GACustomParamIds.NON_INTERACTION, action.nonIteractionEvent.toString())
            putParam(builder, GACustomParamIds.APP_NAME,
                context?.let { it.applicationInfo?.loadLabel(it.packageManager)?.toString() } ?: "")

            putParam(builder, GACustomParamIds.APP_ID, context?.packageName ?: "")
            putParam(builder, GACustomParamIds.APP_VERSION, context?.let {
                it.packageManager?.getPackageInfo(it.packageName, 0)?.versionName
            } ?: "")
            // The current time in milliseconds differs from hit to hit, so each hit carries a
            // distinct z value.
            putParam(builder, GACustomParamIds.CACHE_BUSTER, System.currentTimeMillis().toString())
        }

        private fun addCustomDimensions(
            builder: HitBuilders.EventBuilder,
            context: Context?,
            session: GAPlugin.Session,
            options: Options
        ) {
            val video = session.videoInfo!!

            putDimension(builder, GACustomDimensionIds.AMBIENT, "app")
            // With a null context the resource string is "", so the platform dimension is omitted.
            putDimension(builder, GACustomDimensionIds.PLATFORM, getResourceString(R.string.app_platform, context))

            // The manufacturer is reported only on Android TV; elsewhere the blank value drops the
            // dimension.
            val manufacturer = if (isRunningInAndroidTv(context)) {
                Build.MANUFACTURER
            } else ""

            putDimension(builder, GACustomDimensionIds.PLATFORM_MANUFACTURER, manufacturer)
            putDimension(builder, GACustomDimensionIds.ARCHIVED, if (video.archived) "acervo" else "grade")
            putDimension(builder, GACustomDimensionIds.SUBSCRIBER_ONLY, if (video.isSubscriberOnly) "fechado" else "aberto")
            putDimension(builder, GACustomDimensionIds.VIDEO_ID, video.videoId.toString())
            putDimension(builder, GACustomDimensionIds.CHANNEL, video.channel)
            putDimension(builder, GACustomDimensionIds.PROGRAM, video.program)
            putDimension(builder, GACustomDimensionIds.EPISODE_NAME, video.title)

            // Package name joined to the app_domain resource; with no context the dimension is
            // sent as "undefined" rather than omitted.
            val domain = context?.packageName?.let {
                "$it${getResourceString(R.string.app_domain, context)}"
            } ?: UNKONWN_VALUE

            putDimension(builder, GACustomDimensionIds.DOMAIN, domain)
            putDimension(builder, GACustomDimensionIds.KIND, getFormattedVideoKind(video).toLowerCase())
            putDimension(builder, GACustomDimensionIds.CATEGORY, video.category.toLowerCase())
            // Live streams get an empty range, which omits the dimension.
            putDimension(builder, GACustomDimensionIds.LENGTH_RANGE,
                if (video.isLive) "" else formatOffsetRange(video.duration))

            val gsatOp = options[PlayerOption.PAY_TV_SERVICE_PROVIDER.value]?.toString()?.toLowerCase() ?: ""

            putDimension(builder, GACustomDimensionIds.GSAT_OP, gsatOp)

            // Missing user info falls back to "undefined", so this dimension is always sent.
            val isp = session.userInfo?.nickname ?: UNKONWN_VALUE

            putDimension(builder, GACustomDimensionIds.PRODUTC_ISP, isp)
            putDimension(builder, GACustomDimensionIds.CHANNEL_ID, video.channelId.toString())
            putDimension(builder, GACustomDimensionIds.PROGRAM_ID, video.programId.toString())
            putDimension(builder, GACustomDimensionIds.KEEP_WATCHING, session.startedAtOffset.toString())
            putDimension(builder, GACustomDimensionIds.AD_LOAD_ERROR, "false")
            putDimension(builder, GACustomDimensionIds.EXHIBITED_AT, video.exhibitedAt)
            putDimension(builder, GACustomDimensionIds.CREATED_AT, video.createdAt)
            // Sent in whole seconds, matching the conversion in reachedBucket.
            putDimension(builder, GACustomDimensionIds.LENGTH, (video.duration / 1000).toString())
            putDimension(builder, GACustomDimensionIds.AUTO_PLAY, "true")

            val quality = options[PlayerOption.VIDEO_QUALITY.value]?.toString()?.toLowerCase() ?: ""
            putDimension(builder, GACustomDimensionIds.QUALITY, quality)

            putDimension(builder, GACustomDimensionIds.PLAYER_VERSION, "5.3.0")
            putDimension(builder, GACustomDimensionIds.SCHEMA_VERSION, getSchemaVersion())
            putDimension(builder, GACustomDimensionIds.AFFILIATE_CODE, video.affiliateCode ?: UNKONWN_VALUE)
            // A null serviceId yields EMPTY_VALUE, so unlike AFFILIATE_CODE the dimension is
            // omitted.
            putDimension(builder, GACustomDimensionIds.SERVICE_ID, video.serviceId?.toString() ?: EMPTY_VALUE)
        }

        private fun addCustomMetrics(builder: HitBuilders.EventBuilder, action: GAAction, session: GAPlugin.Session) {
            // Flags on the action choose which metrics apply; a 0 for a metric that does not apply
            // is then dropped by putMetric.
            putMetric(builder, GACustomMetricIds.VIDEO_START, if (action.trackStart) 1 else 0)
            putMetric(builder, GACustomMetricIds.VIDEO_PLAYTIME, if (action.trackSecondsWatched) session.watchedSeconds else 0)
            putMetric(builder, GACustomMetricIds.VIDEO_COMPLETE, if (action.trackComplete) 1 else 0)
            // All six buckets are checked on each call, so a jump in progress can report several
            // buckets in one hit; each still fires once per session through session.milestones.
            putMetric(builder, GACustomMetricIds.VIDEO_BUCKET10, if (action.calculateBucket) reachedBucket(10, session) else 0)
            putMetric(builder, GACustomMetricIds.VIDEO_BUCKET25, if (action.calculateBucket) reachedBucket(25, session) else 0)
            putMetric(builder, GACustomMetricIds.VIDEO_BUCKET50, if (action.calculateBucket) reachedBucket(50, session) else 0)
            putMetric(builder, GACustomMetricIds.VIDEO_BUCKET75, if (action.calculateBucket) reachedBucket(75, session) else 0)
            putMetric(builder, GACustomMetricIds.VIDEO_BUCKET90, if (action.calculateBucket) reachedBucket(90, session) else 0)
            putMetric(builder, GACustomMetricIds.VIDEO_BUCKET100, if (action.calculateBucket) reachedBucket(100, session) else 0)
            putMetric(builder, GACustomMetricIds.VIDEO_SEEK, if (action.trackSeek && session.seeking) 1 else 0)
            // VIDEO_LOAD flags that buffering happened at all, while VIDEO_LOADTIME below carries
            // the buffered seconds.
            putMetric(builder, GACustomMetricIds.VIDEO_LOAD, if (action.trackLoading && session.bufferingSeconds > 0) 1 else 0)
            putMetric(builder, GACustomMetricIds.VIDEO_LOADTIME, if (action.trackLoading) session.bufferingSeconds else 0)
        }

        private fun addTrackId(builder: HitBuilders.EventBuilder, trackId: String) {
            putParam(builder, GACustomParamIds.TRACK_ID, trackId)
        }
    }
}
