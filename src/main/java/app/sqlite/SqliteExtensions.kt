/*
 * Helpers over the SQLite interfaces: one runs a statement once for its effect, the other throws
 * an SQLException built from an error code and an optional message.
 */
package app.sqlite

import android.database.SQLException

fun SqliteConnection.execute(sql: String) {
    // Steps exactly once and closes the statement even when step throws.
    prepare(sql).use { it.step() }
}

fun throwSqlError(code: Int, message: String?): Nothing {
    // Example: code 5 with message "busy" gives "Error code: 5, message: busy"; a null message
    // leaves only the code part.
    val text = buildString {
        append("Error code: $code")
        if (message != null) {
            append(", message: ")
            append(message)
        }
    }
    throw SQLException(text)
}
