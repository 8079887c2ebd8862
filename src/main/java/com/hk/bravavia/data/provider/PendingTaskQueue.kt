package com.hk.bravavia.data.provider

import com.hk.bravavia.data.database.WallpaperResourceManager
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Database tasks held until the next [executePending], which runs them in the order they were
 * queued.
 */
class PendingTaskQueue {
    private val tasks = ConcurrentLinkedQueue<suspend (WallpaperResourceManager) -> Unit>()

    fun enqueue(task: suspend (WallpaperResourceManager) -> Unit) {
        tasks.add(task)
    }

    suspend fun executePending(db: WallpaperResourceManager) {
        while (true) {
            val task = tasks.poll() ?: break
            task(db)
        }
    }
}
