package app.sqlite2

import android.content.ContentValues
import android.database.Cursor
import java.io.Closeable

/**
 * 数据库访问接口：
 * - [SqlDatabase.compileStatement]：编译后的 SQL，可通过 [SqlStatement.bindLong] 等绑定参数后 [SqlStatement.execute]。
 * - [SqlDatabase.execWithArgs]：以位置参数数组执行。
 */
interface SqlDatabase : Closeable {

    /** 架构版本号。 */
    val version: Int

    /** 是否处于数据库事务中。 */
    val isInTransaction: Boolean

    /** 是否以只读方式打开。 */
    val isReadOnly: Boolean

    /** 当前连接是否已打开。 */
    val isOpen: Boolean

    /** 数据库文件路径。 */
    val path: String

    /** 最大数据库大小（字节）。 */
    var maximumSize: Long

    /** 当前数据库页大小（字节）。 */
    val pageSize: Long

    /**
     * 启动数据库事务。
     */
    fun beginTransaction()

    /**
     * 开始非排他事务。
     */
    fun beginTransactionNonExclusive()

    /**
     * 标记当前事务成功，随后应调用 [endTransaction]。
     */
    fun setTransactionSuccessful()

    /**
     * 结束事务：若未调用 [setTransactionSuccessful] 则回滚，否则提交。
     */
    fun endTransaction()

    /**
     * 当前线程是否持有数据库锁。
     */
    fun isDbLockedByCurrentThread(): Boolean

    /** 是否启用预写日志。 */
    fun isWriteAheadLoggingEnabled(): Boolean

    /** 设置架构版本。 */
    fun setVersion(version: Int)

    /**
     * 在有其它线程等待时让出对数据库的锁。
     */
    fun yieldIfContendedSafely(): Boolean

    /**
     * 结束事务；默认直接调用 [endTransaction]。
     */
    fun endTransactionIfOpen() {
        // The default ends the transaction unconditionally. It rolls back unless
        // setTransactionSuccessful was called and commits otherwise, just as endTransaction does.
        endTransaction()
    }


    /** 编译为可绑定参数的语句。 */
    fun compileStatement(sql: String): SqlStatement

    /**
     * 按参数数组执行。
     */
    fun execWithArgs(args: Array<Any?>)

    /** 执行不返回结果的 SQL。 */
    fun execSQL(sql: String)

    /** 所附加数据库（名称、文件）列表。 */
    fun getAttachedDbs(): List<Pair<String, String>>

    /** 检查数据库完整性。 */
    fun isDatabaseIntegrityOk(): Boolean



    /**
     * 使用更新值更新数据；[values] 中每个键映射一列。
     *
     * @param values 键为列名的 [ContentValues]
     * @return 受影响的行数
     */
    fun update(values: ContentValues, args: Array<Any?>): Int

    /**
     * 执行查询。
     *
     * @return 查询结果游标
     */
    fun query(query: SqlQuery): Cursor
}
