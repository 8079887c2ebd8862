/*
 * Declares a private class that extends the coroutine library's internal SuspendLambda, reachable
 * through the file-level suppression, as a two-argument suspend function. Each of its three
 * overrides throws NullPointerException when called.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.dordarex.base

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

private class HandleIntervalTipLambda : SuspendLambda(0, null), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invokeSuspend(result: Result<Any?>): Any? {
        throw NullPointerException()
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        throw NullPointerException()
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        throw NullPointerException()
    }
}
