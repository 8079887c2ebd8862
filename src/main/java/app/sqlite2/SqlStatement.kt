package app.sqlite2

/**
 * 由 [SqlDatabase] 编译的 SQL 语句，可绑定参数后 [execute]。
 */
interface SqlStatement : SqlBinder {
    /**
     * 执行语句。
     */
    fun execute()
}
