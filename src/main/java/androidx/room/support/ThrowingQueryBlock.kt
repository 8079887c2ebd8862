/*
 * A suspend function over a CoroutineScope whose every call throws NullPointerException, whatever
 * scope it receives.
 */
package androidx.room.support

import kotlinx.coroutines.CoroutineScope

/**
 * QueryInterceptorDatabase.query 的挂起 lambda,执行时总是抛出 NullPointerException。
 */
internal class ThrowingQueryBlock protected constructor() : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        throw NullPointerException()
    }
}
