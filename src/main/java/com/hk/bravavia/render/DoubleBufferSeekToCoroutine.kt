/*
 * Declares a suspend lambda over a CoroutineScope with an argument-free constructor, passing arity
 * 0 and no completion to SuspendLambda.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.render

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class DoubleBufferSeekToCoroutine protected constructor() : SuspendLambda(0, null),
    (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        throw NullPointerException()
    }

    override fun invoke(value: CoroutineScope, completion: Continuation<Unit>): Any? {
        // invoke asks create for a new instance, runs its invokeSuspend directly with a successful
        // Unit result and returns Unit; a failed result is rethrown by getOrThrow first.
        val coroutine = create(value, completion) as DoubleBufferSeekToCoroutine
        coroutine.invokeSuspend(Result.success(Unit))

        return Unit
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()

        throw NullPointerException()
    }
}
