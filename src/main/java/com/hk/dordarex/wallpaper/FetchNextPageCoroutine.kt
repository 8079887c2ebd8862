package com.hk.dordarex.wallpaper

import app.base.ApplicationHolder
import com.hk.bravavia.sync.PeriodicSyncStrategy

/**
 * Asks the strategy's sync for the next wallpapers; isFetching is cleared however it ends, so a
 * failed fetch does not block later ones.
 */
internal suspend fun fetchNextPageCoroutine(service: DordaRexPlayStrategy) {
    try {
        (service.getSyncManager() as? PeriodicSyncStrategy)?.invokeStrategy(ApplicationHolder.application)
    } catch (_: Exception) {
    } finally {
        service.isFetching = false
    }
}
