/*
 * Suspend lambda that runs a captured no-argument action once inside a coroutine and returns Unit
 * without suspending. create copies the action into a new instance bound to the given completion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.render

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class SingleBufferPlayerRunWithCheckCoroutine(
    private val action: () -> Unit,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion),
    (CoroutineScope, Continuation<Unit>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SingleBufferPlayerRunWithCheckCoroutine(this.action, completion as Continuation<Any?>)
    }

    override fun invoke(value: CoroutineScope, completion: Continuation<Unit>): Any? {
        val coroutine = create(value, completion) as SingleBufferPlayerRunWithCheckCoroutine
        coroutine.invokeSuspend(Result.success(Unit))

        return Unit
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()

        // Exceptions from the action are not caught here and propagate out through invoke.
        this.action.invoke()

        return Unit
    }
}
