@file:JvmName("SqliteStatementUtil")

package androidx.room.util

import app.sqlite.SqliteStatement

/**
 * Index of the named result column; a name quoted with backticks in the query matches too.
 */
fun getColumnIndexOrThrow(statement: SqliteStatement, name: String): Int {
    for (index in 0 until statement.getColumnCount()) {
        val column = statement.getColumnName(index)
        if (column == name || column == "`$name`") return index
    }
    throw IllegalArgumentException("Column '$name' does not exist.")
}
