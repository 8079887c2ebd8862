/*
 * Suspend lambda that detaches the video surface from the VideoRenderer's player by calling
 * clearVideoSurface, running to completion in one step without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.render

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class SingleBufferPlayerClearSurfaceCoroutine(
    private val player: VideoRenderer,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion),
    (CoroutineScope, Continuation<Unit>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SingleBufferPlayerClearSurfaceCoroutine(this.player, completion as Continuation<Any?>)
    }

    override fun invoke(value: CoroutineScope, completion: Continuation<Unit>): Any? {
        // invoke copies this lambda with the given completion through create, runs the copy's
        // invokeSuspend directly with a successful Unit result and returns Unit; a failed result
        // or player exception propagates.
        val coroutine = create(value, completion) as SingleBufferPlayerClearSurfaceCoroutine
        coroutine.invokeSuspend(Result.success(Unit))

        return Unit
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()

        this.player.player.clearVideoSurface()

        return Unit
    }
}
