/*
 * Schedules the wallpaper data sync as unique periodic WorkManager work running SyncWorker, and
 * then runs the base strategy's action. clearStrategy undoes both: it drops the action and cancels
 * all of the app's WorkManager work.
 */
package com.hk.bravavia.sync

import android.app.Application
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.base.ApplicationHolder
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.TimeUnit

open class PeriodicSyncStrategy(private val scope: CoroutineScope) : SyncStrategy() {
    /**
     * Final, so the work is always enqueued before the base action runs.
     */
    final override suspend fun invokeStrategy(application: Application) {
        enqueuePeriodicWork()
        super.invokeStrategy(application)
    }

    override fun clearStrategy() {
        strategy = null
        WorkManager.getInstance(ApplicationHolder.getApplication()).cancelAllWork()
    }

    /**
     * Runs hourly, with no network needed and no initial delay; linear backoff waits 10 s, then 20
     * s, then 30 s on retries.
     */
    private val workRequest = PeriodicWorkRequestBuilder<SyncWorker>(1, TimeUnit.HOURS).setConstraints(
        Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).build()
    ).setBackoffCriteria(
        BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS
    ).setInitialDelay(0, TimeUnit.SECONDS).build()

    fun enqueuePeriodicWork() {
        WorkManager.getInstance(ApplicationHolder.getApplication()).cancelAllWork()
        val updatePolicy = ExistingPeriodicWorkPolicy.UPDATE
        WorkManager.getInstance(ApplicationHolder.getApplication()).enqueueUniquePeriodicWork(
            "WallpaperDataSyncWork", updatePolicy, workRequest
        )
    }
}
