/*
 * Reports a fixed player type string, whatever context is given.
 */
package com.selvoro.video.player.util

import android.content.Context
import android.support.annotation.Keep

@Keep
class ResolutionUtil {

    fun playerType(context: Context): String {
        return "android_native"
    }

}
