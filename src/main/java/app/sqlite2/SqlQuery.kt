package app.sqlite2

/**
 * 供 [SqlDatabase] 使用的查询。
 *
 * [sql] 为带占位符的 SQL，参数由 [SqlQuery.bindTo] 绑定。
 */
interface SqlQuery {
    val sql: String
    /**
     * Number of placeholders in sql that bindTo is expected to fill.
     */
    val argCount: Int
    fun bindTo(statement: SqlBinder)
}
