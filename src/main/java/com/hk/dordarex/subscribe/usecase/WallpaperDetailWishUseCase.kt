package com.hk.dordarex.subscribe.usecase

import com.hk.dordarex.api.WallpaperApi
import app.wallpaper.album.WallpaperAlbumDetails
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds

class WallpaperDetailWishUseCase {
    private val api = WallpaperApi.instance
    private val lock = Any()
    private val pendingCounts = mutableMapOf<Int, Int>() // albumId -> count
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val flushJobs = mutableMapOf<Int, Job?>()
    // One flush sends at a time, so a later one reads the count after the earlier subtracted it.
    private val flushMutex = Mutex()

    suspend fun flushPending(albumId: Int) {
        // A missing entry returns at once, and a zero count sends no request.
        val count = synchronized(lock) { pendingCounts[albumId] } ?: return
        if (count > 0) {
            // ensure flushJob exists for this album flush
            val job = synchronized(lock) {
                // An uncompleted deferred is reused, so every waiter joins the same signal.
                if (FlushJobHolder.flushJob == null || FlushJobHolder.flushJob!!.isCompleted) {
                    FlushJobHolder.flushJob = CompletableDeferred()
                }
                FlushJobHolder.flushJob
            }
            // failures are swallowed; pending counts stay for a later flush
            runCatching {
                withContext(Dispatchers.IO) {
                    api.getService().regressValue(
                        mapOf(
                            "albumId" to albumId,
                            "regressValue" to count
                        )
                    )
                }
                // subtract flushed amount
                synchronized(lock) {
                    val cur = pendingCounts[albumId] ?: 0
                    // Only the sent amount is subtracted, so calls made during the request
                    // survive. For example, 3 sent while 2 more arrive leaves 2.
                    pendingCounts[albumId] = (cur - count).coerceAtLeast(0)
                }
            }
            // signal flush job completed
            job?.complete(Unit)
            synchronized(lock) { if (FlushJobHolder.flushJob === job) FlushJobHolder.flushJob = null }
        }
    }

    public fun getAlbumDetail(
        albumId: Int,
        skipDelay: Boolean
    ): Flow<WallpaperAlbumDetails> {
        return flow {
            // Waits for a pending flush so the details reflect sent counts; skipDelay loads at
            // once.
            if (!skipDelay) FlushJobHolder.flushJob?.join()
            emit(api.getAlbumDetails(albumId))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Schedules a debounced flush that will send accumulated regressValue counts after a delay.
     * This allows multiple quick calls to be batched into a single request.
     */
    fun scheduleDebouncedFlush(albumId: Int) {
        synchronized(lock) {
            val cur = pendingCounts[albumId] ?: 0
            pendingCounts[albumId] = cur + 1
            // ensure flushJob exists
            if (FlushJobHolder.flushJob == null || FlushJobHolder.flushJob!!.isCompleted) {
                FlushJobHolder.flushJob = CompletableDeferred()
            }
        }
        // cancel previous delayed flush and schedule a new one
        flushJobs[albumId]?.cancel()
        // Each call restarts the 2-second wait, so three calls 500 ms apart send one request with
        // count 3.
        flushJobs[albumId] = scope.launch {
            delay(2000.milliseconds)
            withContext(NonCancellable) { flushMutex.withLock { flushPending(albumId) } }
        }
    }
}
