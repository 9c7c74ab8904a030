/*
 * Detects television devices. isRunningInAndroidTv checks the UI mode service and gives false when
 * the context or service is null.
 */
package com.selvoro.video.player.util

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

fun isTvDevice(): Boolean {
    return "mobile" == "tv"
}

fun isRunningInAndroidTv(context: Context?): Boolean {
    return (context?.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
}
