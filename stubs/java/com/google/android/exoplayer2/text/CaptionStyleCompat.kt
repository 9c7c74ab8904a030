// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.text.CaptionStyleCompat: the style subtitles are drawn with.
package com.google.android.exoplayer2.text

import android.graphics.Typeface

class CaptionStyleCompat(
    val foregroundColor: Int, val backgroundColor: Int, val windowColor: Int, val edgeType: Int, val edgeColor: Int, val typeface: Typeface?
) {
    companion object {
        const val EDGE_TYPE_DROP_SHADOW = 2
    }
}
