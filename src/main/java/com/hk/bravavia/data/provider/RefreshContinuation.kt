/*
 * Carries the paused state of WallpaperResourceRefreshPipeline.refresh between suspensions, so
 * refresh can continue from where it stopped. The fields keep the WallpaperResourceManager, item
 * lists, key map, seen-id set, iterator, an untyped pendingResult, four Ref.f_2 values and one
 * Ref.a_2, the download manager, and three int counts plus an index.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.data.provider

import com.hk.bravavia.data.database.WallpaperResourceManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

internal class RefreshContinuation(
    private val owner: WallpaperResourceRefreshPipeline,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var stateFlags = 0
    var result: Result<Any?> = Result.success(null)

    var database: WallpaperResourceManager? = null
    var newItems: List<*>? = null
    var items: List<*>? = null
    var byKey: Map<*, *>? = null
    var seenIds: Set<*>? = null
    var iterator: Iterator<*>? = null
    var pendingResult: Any? = null
    var addedRef: Ref.f_2? = null
    var updatedRef: Ref.f_2? = null
    var removedRef: Ref.f_2? = null
    var unchangedRef: Ref.f_2? = null
    var flagRef: Ref.a_2? = null
    var downloadManager: MediaDownloadManager? = null

    var index = 0
    var addedCount = 0
    var updatedCount = 0
    var removedCount = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Only the sign bit is added, e.g. 5 becomes Int.MIN_VALUE or 5, before refresh is called
        // again with nulls and this continuation.
        stateFlags = stateFlags or kotlin.Int.MIN_VALUE
        return this.owner.refresh(
            null,
            null,
            null,
            this
        )
    }
}
