/*
 * Suspend lambda that attaches a captured Surface as the video output of the VideoRenderer's
 * player. It never suspends: invoke makes a copy via create, runs it straight through and returns
 * Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.render

import android.view.Surface
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class SingleBufferPlayerBindSurfaceCoroutine(
    private val player: VideoRenderer,
    private val surface: Surface,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion),
    (CoroutineScope, Continuation<Unit>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The copy keeps the same renderer and surface and only swaps in the new completion; the
        // scope value passed to create is not stored.
        return SingleBufferPlayerBindSurfaceCoroutine(this.player, this.surface, completion as Continuation<Any?>)
    }

    override fun invoke(value: CoroutineScope, completion: Continuation<Unit>): Any? {
        val coroutine = create(value, completion) as SingleBufferPlayerBindSurfaceCoroutine
        coroutine.invokeSuspend(Result.success(Unit))

        return Unit
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()

        this.player.player.setVideoSurface(this.surface)

        return Unit
    }
}
