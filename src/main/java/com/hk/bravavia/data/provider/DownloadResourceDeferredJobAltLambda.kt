/*
 * Suspend block that hands one variant download to MediaDownloadManager.performVariantDownload and
 * returns what that call delivers. It is a two-step state machine on label: step 0 starts the
 * download, and step 1 takes the value delivered when the download resumes this object. invoke
 * makes a fresh copy through create and starts it. The copies share the same manager, request,
 * listener and file references, while label is per instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.data.provider

import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import app.remote.RemoteResourceVariant
import app.remote.RemoteWallpaperResource

internal class DownloadResourceDeferredJobAltLambda(
    manager: MediaDownloadManager,
    request: RemoteWallpaperResource,
    listener: RemoteResourceVariant,
    file: File,
    completion: Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion), kotlin.jvm.functions.Function2<CoroutineScope, Continuation<String>, Any?> {

    /**
     * The scope argument is not stored; the copy only needs the captured download inputs and the
     * new completion.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = DownloadResourceDeferredJobAltLambda(manager, request, listener, file, completion as Continuation<Any?>)
        return continuation
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<String>): Any? {
        return (create(scope, completion) as DownloadResourceDeferredJobAltLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val exitType: Int
        val coroutineSuspendedMarker = COROUTINE_SUSPENDED
        // Maps label to a step: 0 means first run (1), and 1 means resumed after suspending (2).
        // Any other label means a resume without invoke and throws.
        exitType = when (label) {
            0 -> { 1 }
            1 -> { 2 }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return when (exitType) {
            1 -> {
                result.getOrThrow()
                // label is set to 1 before the call, so if performVariantDownload suspends, the
                // later resume lands in step 2 instead of starting the download again.
                label = exitType
                val result = MediaDownloadManager.performVariantDownload(manager, request, listener, file, this)
                // COROUTINE_SUSPENDED is passed up so the caller knows the block has parked; any
                // other value is the finished result.
                if (result === coroutineSuspendedMarker) coroutineSuspendedMarker else result
            }
            // Rethrows a failure from the resumed download, otherwise returns the value it
            // delivered.
            2 -> { result.getOrThrow() }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    @JvmField
    var label: Int = 0
    @JvmField
    val manager: MediaDownloadManager = manager
    @JvmField
    val request: RemoteWallpaperResource = request
    @JvmField
    val listener: RemoteResourceVariant = listener
    @JvmField
    val file: File = file
}
