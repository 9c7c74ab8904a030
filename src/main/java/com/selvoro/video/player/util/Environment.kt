/*
 * Holds the service endpoints and analytics account identifiers the player uses, and picks one of
 * five presets from player options. fromOptions reads the environment name from the Clappr Options
 * map and resolves it through resolveByName. The selvoro.player.host system property can then
 * redirect every endpoint to a single host. Callers get the shared preset instances unless that
 * override applies, in which case copy builds a new one.
 */
package com.selvoro.video.player.util

import io.clappr.player.base.Options

/**
 * No preset sets profile, so all five share its default endpoint.
 */
data class Environment(
    val security: String,
    val video: String,
    val stats: String,
    val thumb: String,
    val horizon: String,
    val gaAccount: String,
    val youboraAccount: String,
    val profile: String = "https://api.user.video.example"
) {
    companion object EnvironmentResolver {
        val DEV = Environment(
            security = "https://security.video.dev.internal.example",
            video = "https://api.videoapi.dev.internal.example",
            stats = "https://stats.video.dev.internal.example",
            thumb = "https://img.video.dev.internal.example",
            horizon = "",
            gaAccount = "GA_DEV_ACCOUNT_ID",
            youboraAccount = "YOUBORA_DEV_ACCOUNT"
        )
        /**
         * TEST and PRODUCTION share every endpoint and differ only in their account identifiers.
         * In these two and in INTERNAL, thumb holds a %d slot, so it is a format pattern rather
         * than a ready URL.
         */
        val TEST = Environment(
            security = "https://security.video.media.example",
            video = "https://api.videoapi.example",
            stats = "https://stats.video.media.example",
            thumb = "https://s0%d.video.images.example",
            horizon = "https://horizon.media.example",
            gaAccount = "GA_DEV_ACCOUNT_ID",
            youboraAccount = "YOUBORA_DEV_ACCOUNT"
        )
        val PRODUCTION = Environment(
            security = "https://security.video.media.example",
            video = "https://api.videoapi.example",
            stats = "https://stats.video.media.example",
            thumb = "https://s0%d.video.images.example",
            horizon = "https://horizon.media.example",
            gaAccount = "GA_PRODUCTION_ACCOUNT_ID",
            youboraAccount = "YOUBORA_ACCOUNT"
        )
        private val INTERNAL = Environment(
            security = "http://api.video.internal.example",
            video = "http://api.video.internal.example",
            stats = "http://stats.video.media.example",
            thumb = "http://s0%d.video.images.example",
            horizon = "",
            gaAccount = "GA_DEV_ACCOUNT_ID",
            youboraAccount = "YOUBORA_DEV_ACCOUNT"
        )
        private val INTERNAL_DEV = Environment(
            security = "http://api.video.dev.internal.example",
            video = "http://api.video.dev.internal.example",
            stats = "http://stats.video.dev.internal.example",
            thumb = "http://img.video.dev.internal.example",
            horizon = "",
            gaAccount = "GA_DEV_ACCOUNT_ID",
            youboraAccount = "YOUBORA_DEV_ACCOUNT"
        )
        /**
         * Matching is exact and case-sensitive. Any other name yields DEV, and this lookup is the
         * only way to reach the private INTERNAL and INTERNAL_DEV presets.
         */
        private fun resolveByName(name: String): Environment {
            return when (name) {
                "production" -> PRODUCTION
                "test" -> TEST
                "internal" -> INTERNAL
                "internalDev" -> INTERNAL_DEV
                else -> DEV
            }
        }
        /**
         * The host override replaces all six endpoints but keeps the chosen preset's account
         * identifiers.
         */
        fun fromOptions(options: Options): Environment {
            val environmentName = options.options[EnvironmentOption.ENVIRONMENT.value]
            // The option value goes through toString, so a non-string value still resolves. A
            // missing key yields PRODUCTION, while an unknown name falls back to DEV.
            val environment = environmentName?.run { resolveByName(toString()) } ?: resolveByName("production")
            // -Dselvoro.player.host points every service at one host (a local stand-in)
            return System.getProperty("selvoro.player.host")?.let { environment.copy(security = it, video = it, stats = it, thumb = it, horizon = it, profile = it) } ?: environment
        }
    }
}
