/*
 * Suspend lambda that shuts down the VideoRenderer's player: it detaches the video surface, then
 * releases the player, swallowing any Exception either step throws, and runs in one pass without
 * suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.render

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class SingleBufferPlayerReleaseCoroutine(
    private val player: VideoRenderer,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion),
    (CoroutineScope, Continuation<Unit>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SingleBufferPlayerReleaseCoroutine(this.player, completion as Continuation<Any?>)
    }

    override fun invoke(value: CoroutineScope, completion: Continuation<Unit>): Any? {
        val coroutine = create(value, completion) as SingleBufferPlayerReleaseCoroutine
        coroutine.invokeSuspend(Result.success(Unit))

        return Unit
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val player = this.player
        result.getOrThrow()

        // If clearVideoSurface throws, release is not reached; a failed resume result is rethrown
        // by getOrThrow outside the try and so does propagate.
        try {
            player.player.clearVideoSurface()
            player.player.release()
        } catch (e: Exception) {
            // failures while releasing the player are ignored
        }

        return Unit
    }
}
