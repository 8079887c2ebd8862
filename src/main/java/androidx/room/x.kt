package androidx.room

import androidx.room.util.getTotalChangedRows
import app.sqlite.SqliteConnection
import app.sqlite.SqliteStatement

/**
 * Update or delete adapter of an entity, run on a [SqliteConnection]: [b] gives the statement and
 * [a] binds one entity to it.
 */
abstract class x<T> {

    abstract fun b(): String

    abstract fun a(statement: SqliteStatement, entity: Any?)

    /**
     * Runs the statement for one entity and returns the number of rows it changed.
     */
    fun handle(connection: SqliteConnection, entity: T?): Int {
        if (entity == null) return 0
        connection.prepare(b()).use { statement ->
            a(statement, entity)
            statement.step()
        }
        return getTotalChangedRows(connection)
    }
}
