// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.DefaultBandwidthMeter: the bitrate of the last transfer.
package com.google.android.exoplayer2.upstream

class DefaultBandwidthMeter {
    var bitrateEstimate = 0L
        private set

    fun onTransfer(bytes: Long, elapsedMs: Long) {
        // Last transfer only, unlike ExoPlayer's sliding-percentile estimate.
        bitrateEstimate = bytes * 8000 / maxOf(elapsedMs, 1)
    }
}
