/*
 * Exposes SqlDatabase's isInTransaction property as a one-argument function object, shared through
 * a single instance.
 */
package androidx.room.support

import app.sqlite2.SqlDatabase
import functions.ArgFunction

/**
 * SqlDatabase::inTransaction 的函数引用。
 */
internal class InTransactionReference(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) : ArgFunction<SqlDatabase, Boolean> {
    /**
     * 调用 SqlDatabase.inTransaction()。
     *
     * @param database SqlDatabase 实例
     * @return 是否处于事务中
     */
    override fun invoke(database: SqlDatabase): Boolean {
        return database.isInTransaction
    }

    companion object {
        /**
         * JvmField makes instance a static field, so Java callers reach it without a Companion
         * getter.
         */
        @JvmField
        val instance = InTransactionReference(1, SqlDatabase::class.java, "inTransaction", "inTransaction()Z", 0)
    }
}
