/*
 * Passes the current time to the callback, then reposts itself after the ticker's interval.
 */
package com.hk.bravavia.util

class TickRunnable(private val ticker: Ticker) : Runnable {
    override fun run() {
        val currentTimeMillis = System.currentTimeMillis()
        ticker.callback.invoke(currentTimeMillis)
        ticker.handler.postDelayed(this, ticker.intervalMillis)
    }
}
