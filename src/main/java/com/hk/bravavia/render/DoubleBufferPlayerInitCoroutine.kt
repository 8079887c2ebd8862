/*
 * Declares a suspend lambda over a CoroutineScope, built by a no-argument constructor that gives
 * SuspendLambda arity 0 and no completion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.render

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class DoubleBufferPlayerInitCoroutine protected constructor() : SuspendLambda(0, null),
    (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        throw NullPointerException()
    }

    override fun invoke(value: CoroutineScope, completion: Continuation<Unit>): Any? {
        throw NullPointerException()
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed resume result is rethrown here, before any other step of the body.
        result.getOrThrow()

        throw NullPointerException()
    }
}
