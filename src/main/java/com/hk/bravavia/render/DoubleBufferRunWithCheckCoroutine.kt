/*
 * A suspend lambda over a CoroutineScope, constructed without arguments, so SuspendLambda receives
 * arity 0 and a null completion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.render

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class DoubleBufferRunWithCheckCoroutine protected constructor() : SuspendLambda(0, null),
    (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        throw NullPointerException()
    }

    override fun invoke(value: CoroutineScope, completion: Continuation<Unit>): Any? {
        // Each invoke goes through create for a new instance and runs it synchronously with
        // Result.success(Unit); the return value is dropped and Unit returned, while exceptions
        // propagate.
        val coroutine = create(value, completion) as DoubleBufferRunWithCheckCoroutine
        coroutine.invokeSuspend(Result.success(Unit))

        return Unit
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()

        throw NullPointerException()
    }
}
