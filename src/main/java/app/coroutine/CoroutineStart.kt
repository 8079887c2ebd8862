/*
 * Starts the coroutine whose body is this continuation by resuming its intercepted form with Unit,
 * so its dispatcher decides where it runs and cancellation is honored.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

@OptIn(InternalCoroutinesApi::class)
fun Continuation<Unit>.startCoroutineCancellable(
    completion: Continuation<*>,
) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // A failure while starting is passed to the completion and also rethrown, so both the
        // coroutine's owner and the caller see it.
        completion.resumeWith(Result.failure(e))
        throw e
    }
}
