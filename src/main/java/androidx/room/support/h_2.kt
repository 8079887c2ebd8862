package androidx.room.support

import app.sqlite2.SqlDatabase
import functions.ArgFunction

/**
 * SqlDatabase::inTransaction 的函数引用。
 */
internal class h_2(p0: Int, p1: Class<*>, p2: String, p3: String, p4: Int) : ArgFunction<SqlDatabase, Boolean> {
    /**
     * 调用 SqlDatabase.inTransaction()。
     *
     * @param p1 SqlDatabase 实例
     * @return 是否处于事务中
     */
    override fun invoke(p1: SqlDatabase): Boolean {
        // The result reflects the transaction state only at the moment of the call.
        return p1.isInTransaction
    }

    /**
     * A single shared instance. The strings give the method name and its JVM signature, whose Z
     * return marks a boolean.
     */
    companion object {
        @JvmField
        val a = h_2(1, SqlDatabase::class.java, "inTransaction", "inTransaction()Z", 0)
    }
}
