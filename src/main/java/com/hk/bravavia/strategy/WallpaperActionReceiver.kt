/*
 * Routes the two in-app broadcasts registered by BaseWallpaperStrategy.start to its owner: reload
 * from the database, or enqueue periodic sync work.
 */
package com.hk.bravavia.strategy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.hk.bravavia.sync.PeriodicSyncStrategy

// 接收器
class WallpaperActionReceiver(private val owner: BaseWallpaperStrategy) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            "action_notify_sync_from_DB" -> {
                // False here means a broadcast reload never re-enqueues sync work or calls
                // onListChanged.
                owner.syncFromDatabase(false)
            }
            "action_notify_sync_from_remote" -> {
                (owner.getSyncManager() as PeriodicSyncStrategy?)?.enqueuePeriodicWork()
            }
        }
    }
}
