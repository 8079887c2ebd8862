/*
 * Suspend block that carries a resources array and an optional callback. invoke builds a fresh
 * copy through create, binding the scope, and runs its body once. The body rethrows a failed start
 * Result and otherwise finishes immediately with null, without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.data.provider

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.remote.RemoteWallpaperResource

internal class DownloadResourcesInnerLambda(
    private val resources: Array<out RemoteWallpaperResource>, private val callback: Function1<*, *>?,
    completion: Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(0, completion), kotlin.jvm.functions.Function2<CoroutineScope, Continuation<Unit>, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Copies share the same resources array and callback references; only scope is per
        // instance.
        val continuation = DownloadResourcesInnerLambda(resources, callback, completion as Continuation<Any?>)
        continuation.scope = value as CoroutineScope
        return continuation
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        return (create(scope, completion) as DownloadResourcesInnerLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        return null
    }

    private lateinit var scope: CoroutineScope
}
