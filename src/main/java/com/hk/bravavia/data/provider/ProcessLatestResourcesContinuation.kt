/*
 * Keeps the working state of WallpaperResourceRefreshPipeline.processLatestResources while that
 * suspending call is paused, so the call can continue where it stopped. The typed fields hold its
 * lists, set, map, iterators, download manager, two Ref.f_2 values and int index and count between
 * suspensions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.data.provider

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import app.remote.RemoteResourceVariant
import app.remote.RemoteWallpaperResource

internal class ProcessLatestResourcesContinuation(
    private val owner: WallpaperResourceRefreshPipeline,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var stateFlags = 0
    var result: Result<Any?> = Result.success(null)

    var latestResources: List<*>? = null
    var pendingIds: Set<*>? = null
    var downloadManager: MediaDownloadManager? = null
    var resources: Map<*, *>? = null
    var doneRef: Ref.f_2? = null
    var totalRef: Ref.f_2? = null
    var iterator: Iterator<*>? = null
    var resource: RemoteWallpaperResource? = null
    var batch: List<*>? = null
    var downloaded: List<*>? = null
    var batchIterator: Iterator<*>? = null
    var current: RemoteResourceVariant? = null
    var index = 0
    var count = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Only the sign bit is added and the low bits are kept, so a stateFlags of 2 becomes
        // Int.MIN_VALUE or 2; the owner is then re-entered with null arguments and this object as
        // the continuation.
        stateFlags = stateFlags or kotlin.Int.MIN_VALUE
        return this.owner.processLatestResources(
            null,
            null,
            null,
            this
        )
    }
}
