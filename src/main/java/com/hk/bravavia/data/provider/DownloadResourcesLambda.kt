/*
 * Suspend block tied to a MediaDownloadManager. invoke runs it on a fresh copy from create, which
 * stores the given scope. Its body rethrows a failed start Result; otherwise it returns null at
 * once, without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.data.provider

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class DownloadResourcesLambda(private val manager: MediaDownloadManager, completion: Continuation<Any?>?) :
    kotlin.coroutines.jvm.internal.SuspendLambda(0, completion), kotlin.jvm.functions.Function2<CoroutineScope, Continuation<List<Unit>>, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The scope must be a CoroutineScope; the cast throws ClassCastException otherwise.
        val continuation = DownloadResourcesLambda(manager, completion as Continuation<Any?>)
        continuation.scope = value as CoroutineScope
        return continuation
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<List<Unit>>): Any? {
        return (create(scope, completion) as DownloadResourcesLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        return null
    }

    private lateinit var scope: CoroutineScope
}
