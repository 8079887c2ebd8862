/*
 * Suspend lambda that builds the ExoPlayer behind a VideoRenderer and installs it. invokeSuspend
 * creates the player through ExoPlayerFactory with the application from ApplicationHolder, pauses
 * it, registers the renderer as its listener and only then stores it in the renderer's player
 * field; invoke runs this in one pass without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.render

import app.base.ApplicationHolder
import app.player.ExoPlayerFactory
import androidx.media3.exoplayer.ExoPlayer
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class SingleBufferPlayerInitCoroutine(
    private val player: VideoRenderer,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion),
    (CoroutineScope, Continuation<Unit>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SingleBufferPlayerInitCoroutine(this.player, completion as Continuation<Any?>)
    }

    override fun invoke(value: CoroutineScope, completion: Continuation<Unit>): Any? {
        val coroutine = create(value, completion) as SingleBufferPlayerInitCoroutine
        coroutine.invokeSuspend(Result.success(Unit))

        return Unit
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()

        val player: ExoPlayer = ExoPlayerFactory.createPlayer(
            ApplicationHolder.getApplication(),
            "SingleBufferPlayer",
            2
        )
        player.pause()

        // Listener registration precedes the assignment, so the player is published with the
        // renderer already attached as its listener.
        val renderer = player
        renderer.addListener(this.player)
        this.player.player = renderer

        return Unit
    }
}
