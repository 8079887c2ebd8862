/*
 * Runs during the periodic sync: refreshes wallpaper data through WallpaperResourceProvider and
 * broadcasts a sync notice only when data comes back.
 */
package com.hk.bravavia.sync

import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.base.ApplicationHolder
import com.hk.bravavia.data.provider.WallpaperResourceProvider

class SyncWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {
    override suspend fun doWork(): Result {
        return try {
            val provider = WallpaperResourceProvider
            val data = provider.refreshData(applicationContext)
            // Empty data or any exception from the refresh counts as failure, and then no
            // broadcast is sent.
            if (data.isNotEmpty()) {
                val intent = Intent("action_notify_sync_from_DB")
                // Sent through the application context, with an action but no target package.
                ApplicationHolder.getApplication().sendBroadcast(intent)
                Result.success()
            } else {
                Result.failure()
            }
        } catch (e: Exception) {
            e.message
            Result.failure()
        }
    }
}
