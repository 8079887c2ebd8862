@file:JvmName("SqliteConnectionUtil")

package androidx.room.util

import app.sqlite.SqliteConnection

/**
 * Rows changed by the last INSERT, UPDATE or DELETE run on this connection.
 */
fun getTotalChangedRows(connection: SqliteConnection): Int {
    return connection.prepare("SELECT changes()").use { statement ->
        statement.step()
        statement.getLong(0).toInt()
    }
}
