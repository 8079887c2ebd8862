/*
 * Setters for positional parameters of compiled SQL, one per value type, on a Closeable binder.
 */
package app.sqlite2

import java.io.Closeable

/**
 * 编译后 SQL 的参数绑定接口。
 */
interface SqlBinder : Closeable {
    fun bindLong(index: Int, value: Long)
    fun bindDouble(index: Int, value: Double)
    fun bindString(index: Int, value: String)
    fun bindBlob(index: Int, value: ByteArray)
    fun bindNull(index: Int)
}
