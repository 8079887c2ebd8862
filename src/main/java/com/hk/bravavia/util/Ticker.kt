package com.hk.bravavia.util

import android.os.Handler
import android.os.Looper

/**
 * Ticks run on the main thread and receive wall-clock milliseconds.
 */
class Ticker(val callback: (Long) -> Unit, var intervalMillis: Long) {
    val handler = Handler(Looper.getMainLooper())
    val tickRunnable = TickRunnable(this)

    /** Stops the ticks; a later [schedule] starts them again. */
    fun cancel() {
        handler.removeCallbacks(tickRunnable)
    }

    /** Ticks every [intervalMillis] from now on, the first one after that interval. */
    fun schedule(intervalMillis: Long) {
        this.intervalMillis = intervalMillis
        handler.removeCallbacks(tickRunnable)
        handler.postDelayed(tickRunnable, intervalMillis)
    }
}
