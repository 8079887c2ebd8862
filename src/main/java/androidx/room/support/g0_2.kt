package androidx.room.support

import kotlinx.coroutines.r0_2

/**
 * QueryInterceptorDatabase.query 的挂起 lambda,执行时总是抛出 NullPointerException。
 */
internal class g0_2 protected constructor() : suspend (r0_2) -> Unit {
    /**
     * Completes only by throwing, so an awaiting caller always sees the exception.
     */
    override suspend fun invoke(scope: r0_2) {
        throw NullPointerException()
    }
}
