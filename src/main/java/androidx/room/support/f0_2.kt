package androidx.room.support

import kotlinx.coroutines.r0_2

/**
 * QueryInterceptorDatabase.query 的挂起 lambda,执行时总是抛出 NullPointerException。
 * 参数:
 *   - a: 所属 k0_2 实例
 *   - b: 查询SQL
 */
internal class f0_2(@JvmField val a: k0_2, @JvmField val b: String) : suspend (r0_2) -> Unit {
    /**
     * Completes only by throwing, so an awaiting caller always sees the exception and never Unit.
     */
    override suspend fun invoke(scope: r0_2) {
        throw NullPointerException()
    }
}
