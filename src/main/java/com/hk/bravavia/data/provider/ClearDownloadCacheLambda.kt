/*
 * Suspend block that empties the three shared download collections on MediaDownloadManager: failed
 * downloads, completed downloads and URLs in progress. It never suspends, so invokeSuspend
 * finishes in one pass and returns Unit directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.data.provider

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class ClearDownloadCacheLambda(private val manager: MediaDownloadManager, completion: Continuation<Any?>?) :
    kotlin.coroutines.jvm.internal.SuspendLambda(0, completion), kotlin.jvm.functions.Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * Builds a fresh instance bound to the given scope, so each invoke runs on its own object
     * rather than on this one.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = ClearDownloadCacheLambda(manager, completion as Continuation<Any?>)
        continuation.scope = value as CoroutineScope
        return continuation
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        return (create(scope, completion) as ClearDownloadCacheLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows if the block was started with a failure; otherwise the clearing goes ahead.
        result.getOrThrow()
        val failed = MediaDownloadManager.FAILED_DOWNLOADS
        val completed = MediaDownloadManager.COMPLETED_DOWNLOADS
        val progress = MediaDownloadManager.PROGRESS_URLS
        failed.clear()
        completed.clear()
        progress.clear()
        return Unit
    }

    private lateinit var scope: CoroutineScope
}
