package com.hk.bravavia.util

import android.os.Handler
import android.os.Looper

/**
 * Ticks run on the main thread and receive wall-clock milliseconds.
 */
class Ticker(val callback: (Long) -> Unit, var intervalMillis: Long) {
    val handler = Handler(Looper.getMainLooper())
    private val tickRunnable = TickRunnable(this)
}
