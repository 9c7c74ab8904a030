// Stand-in for Clappr Android's io.clappr.player.periodicTimer: runs a function every interval on the main looper.
package io.clappr.player.periodicTimer

import android.os.Handler
import android.os.Looper

class PeriodicTimeElapsedHandler(private val interval: Long, private val function: () -> Unit) {
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            function()
            handler.postDelayed(this, interval)
        }
    }

    fun start() {
        cancel()
        handler.postDelayed(tick, interval)
    }

    fun cancel() = handler.removeCallbacks(tick)
}
