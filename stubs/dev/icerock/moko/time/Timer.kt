// Stand-in for moko-time's Timer (dev.icerock.moko:time), which no registry here serves: a repeating
// timer on the main looper. The block runs every intervalMilliSeconds while it returns true.
package dev.icerock.moko.time

import android.os.Handler
import android.os.Looper

class Timer(private val intervalMilliSeconds: Long, private val block: () -> Boolean) {
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            if (block()) handler.postDelayed(this, intervalMilliSeconds)
        }
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }
}
