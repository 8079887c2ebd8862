package androidx.room

import androidx.room.util.getTotalChangedRows
import app.sqlite.SqliteConnection
import app.sqlite.SqliteStatement

/**
 * Insert adapter of an entity, run on a [SqliteConnection]: [createQuery] gives the INSERT statement
 * and [bind] binds one entity to it.
 */
abstract class EntityInsertAdapter<T> {

    abstract fun createQuery(): String

    abstract fun bind(statement: SqliteStatement, entity: Any?)

    /**
     * Inserts every entity with one prepared statement and returns their row ids in order.
     */
    fun insertAndReturnIdsList(connection: SqliteConnection, entities: Iterable<T>?): List<Long> {
        if (entities == null) return emptyList()
        val ids = ArrayList<Long>()
        for (entity in entities) {
            ids.add(insertAndReturnId(connection, entity))
        }
        return ids
    }

    fun insertAndReturnId(connection: SqliteConnection, entity: T?): Long {
        if (entity == null) return -1L
        connection.prepare(createQuery()).use { statement ->
            bind(statement, entity)
            statement.step()
        }
        // Only a statement that changed a row gave a new row id.
        if (getTotalChangedRows(connection) == 0) return -1L
        return connection.prepare("SELECT last_insert_rowid()").use { statement ->
            statement.step()
            statement.getLong(0)
        }
    }
}
