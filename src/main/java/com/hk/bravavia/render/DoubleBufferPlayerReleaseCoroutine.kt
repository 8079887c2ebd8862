/*
 * Declares a suspend lambda over a CoroutineScope whose constructor takes nothing and gives
 * SuspendLambda arity 0 and no completion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.render

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class DoubleBufferPlayerReleaseCoroutine protected constructor() : SuspendLambda(0, null),
    (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        throw NullPointerException()
    }

    override fun invoke(value: CoroutineScope, completion: Continuation<Unit>): Any? {
        // invoke obtains a fresh instance from create, drives its invokeSuspend once with a
        // successful Unit result, and returns Unit whatever that call yields.
        val coroutine = create(value, completion) as DoubleBufferPlayerReleaseCoroutine
        coroutine.invokeSuspend(Result.success(Unit))

        return Unit
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()

        throw NullPointerException()
    }
}
