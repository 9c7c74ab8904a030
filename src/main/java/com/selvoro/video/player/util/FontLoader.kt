/*
 * Builds Typeface objects from bundled font files in the app's assets folder, one function per
 * font. Each call reads the asset again, and the context is used only for its asset manager.
 */
package com.selvoro.video.player.util

import android.content.Context
import android.graphics.Typeface

object FontLoader {

fun loadProximaNovaBold(context: Context?): Typeface? {
    return Typeface.createFromAsset(context?.assets, "fonts/ProximaNova-Bold.otf")
}

fun loadProximaNovaExtrabold(context: Context?): Typeface? {
    return Typeface.createFromAsset(context?.assets, "fonts/ProximaNova-Extrabold.otf")
}

fun loadOpenSansBold(context: Context?): Typeface? {
    return Typeface.createFromAsset(context?.assets, "fonts/OpenSans-Bold.ttf")
}

fun loadOpenSansRegular(context: Context?): Typeface? {
    return Typeface.createFromAsset(context?.assets, "fonts/OpenSans-Regular.ttf")
}
}
