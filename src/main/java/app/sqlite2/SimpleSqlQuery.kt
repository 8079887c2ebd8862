/*
 * Wraps a fixed SQL string as a query with zero arguments; bindTo binds nothing.
 */
package app.sqlite2

class SimpleSqlQuery(@JvmField val query: String) : SqlQuery {

    override val sql: String
        get() = query

    override val argCount: Int
        get() = 0

    override fun bindTo(statement: SqlBinder) {
    }
}
