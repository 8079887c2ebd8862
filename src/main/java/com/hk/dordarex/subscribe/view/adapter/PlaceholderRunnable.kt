package com.hk.dordarex.subscribe.view.adapter

/**
 * Holds no state; every instance behaves the same.
 */
class PlaceholderRunnable : Runnable {
    // Stub: always fails when run.
    override fun run() {
        throw NullPointerException()
    }
}
