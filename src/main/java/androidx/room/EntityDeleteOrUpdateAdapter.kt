package androidx.room

import androidx.room.util.getTotalChangedRows
import app.sqlite.SqliteConnection
import app.sqlite.SqliteStatement

/**
 * Update or delete adapter of an entity, run on a [SqliteConnection]: [createQuery] gives the
 * statement and [bind] binds one entity to it.
 */
abstract class EntityDeleteOrUpdateAdapter<T> {

    abstract fun createQuery(): String

    abstract fun bind(statement: SqliteStatement, entity: Any?)

    /**
     * Runs the statement for one entity and returns the number of rows it changed.
     */
    fun handle(connection: SqliteConnection, entity: T?): Int {
        if (entity == null) return 0
        connection.prepare(createQuery()).use { statement ->
            bind(statement, entity)
            statement.step()
        }
        return getTotalChangedRows(connection)
    }
}
