package com.hk.bravavia.data.database

import android.database.Cursor
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import app.sqlite.SqliteConnection
import app.sqlite.SqliteStatement

/**
 * [SqliteConnection] over the open Room database, so the DAO's connection-based query bodies run
 * on Room 2.6's [SupportSQLiteDatabase]. Closing it leaves the database open.
 */
class SupportSqliteConnection(private val db: SupportSQLiteDatabase) : SqliteConnection {

    override fun prepare(sql: String): SqliteStatement = SupportSqliteStatement(db, sql)

    override fun close() {}
}

/**
 * A read statement (SELECT, PRAGMA, WITH) opens its cursor on the first read and steps through the
 * rows; any other statement runs once on the first [step], which then returns false.
 */
class SupportSqliteStatement(private val db: SupportSQLiteDatabase, private val sql: String) : SqliteStatement {

    private val args = ArrayList<Any?>()
    private var cursor: Cursor? = null
    private val isRead = sql.trimStart().let {
        it.startsWith("SELECT", true) || it.startsWith("PRAGMA", true) || it.startsWith("WITH", true)
    }

    private fun bind(index: Int, value: Any?) {
        while (args.size < index) args.add(null)
        args[index - 1] = value
    }

    override fun bindBlob(index: Int, value: ByteArray) = bind(index, value)
    override fun bindDouble(index: Int, value: Double) = bind(index, value)
    override fun bindLong(index: Int, value: Long) = bind(index, value)
    override fun bindText(index: Int, value: String) = bind(index, value)
    override fun bindNull(index: Int) = bind(index, null)

    private fun rows(): Cursor = cursor ?: db.query(SimpleSQLiteQuery(sql, args.toTypedArray())).also { cursor = it }

    override fun getBlob(index: Int): ByteArray = rows().getBlob(index)
    override fun getLong(index: Int): Long = rows().getLong(index)
    override fun getText(index: Int): String = rows().getString(index)
    override fun isNull(index: Int): Boolean = rows().isNull(index)
    override fun getColumnCount(): Int = rows().columnCount
    override fun getColumnName(index: Int): String = rows().getColumnName(index)

    override fun step(): Boolean {
        if (isRead) return rows().moveToNext()
        db.compileStatement(sql).use { statement ->
            SimpleSQLiteQuery.bind(statement, args.toTypedArray())
            statement.execute()
        }
        return false
    }

    override fun reset() {
        cursor?.moveToPosition(-1)
    }

    override fun close() {
        cursor?.close()
        cursor = null
    }
}
