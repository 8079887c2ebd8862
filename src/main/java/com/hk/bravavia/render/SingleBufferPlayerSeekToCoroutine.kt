/*
 * Suspend lambda that rewinds the VideoRenderer's player to position 0 and sets whether it should
 * play once ready, running in one pass without suspending; create copies the renderer and flag
 * into a new instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.render

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class SingleBufferPlayerSeekToCoroutine(
    private val player: VideoRenderer,
    private val playWhenReady: Boolean,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion),
    (CoroutineScope, Continuation<Unit>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SingleBufferPlayerSeekToCoroutine(this.player, this.playWhenReady, completion as Continuation<Any?>)
    }

    override fun invoke(value: CoroutineScope, completion: Continuation<Unit>): Any? {
        val coroutine = create(value, completion) as SingleBufferPlayerSeekToCoroutine
        coroutine.invokeSuspend(Result.success(Unit))

        return Unit
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()

        val renderer = this.player.player
        // The flag is applied before the seek, so with playWhenReady true playback restarts from 0
        // once the player is ready, and with false it stays paused at 0.
        renderer.playWhenReady = this.playWhenReady
        renderer.seekTo(0L)

        return Unit
    }
}
