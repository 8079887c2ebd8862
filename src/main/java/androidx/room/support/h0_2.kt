package androidx.room.support

import app.sqlite2.SqlQuery
import kotlinx.coroutines.r0_2

/**
 * QueryInterceptorDatabase.query 的挂起 lambda,执行时总是抛出 NullPointerException。
 * 参数:
 *   - a: 所属 k0_2 实例
 *   - b: 查询
 *   - c: n0_2 实例
 */
internal class h0_2(@JvmField val a: k0_2, @JvmField val b: SqlQuery, @JvmField val c: n0_2) : suspend (r0_2) -> Unit {
    /**
     * Completes only by throwing. The captured a, b and c are not read here.
     */
    override suspend fun invoke(scope: r0_2) {
        throw NullPointerException()
    }
}
