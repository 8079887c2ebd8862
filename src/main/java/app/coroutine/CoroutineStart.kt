package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.a_2
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * intercepted() hands the start to the context's interceptor, so the block is dispatched rather
 * than run here.
 */
fun Continuation<Unit>.startCoroutineCancellable(
    completion: a_2,
) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // A failed start is reported to completion and also rethrown to the caller.
        completion.resumeWith(Result.failure(e))
        throw e
    }
}
