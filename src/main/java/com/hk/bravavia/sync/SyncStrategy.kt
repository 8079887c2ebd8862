/*
 * Holds an optional action: invokeStrategy runs it when set, and clearStrategy removes it.
 */
package com.hk.bravavia.sync

import android.app.Application

sealed class SyncStrategy {
    protected var strategy: (() -> Unit)? = null
    open fun clearStrategy() {
        strategy = null
    }

    open suspend fun invokeStrategy(application: Application) {
        strategy?.invoke()
    }
}
