/*
 * A prepared statement: bind parameters by index, step through result rows and read columns, reset
 * it for reuse, and close it to release it.
 */
package app.sqlite

@SqliteOnly
public interface SqliteStatement : AutoCloseable {
    public fun bindBlob(index: Int, value: ByteArray)
    public fun bindDouble(index: Int, value: Double)
    public fun bindLong(index: Int, value: Long)
    public fun bindText(index: Int, value: String)
    public fun bindNull(index: Int)
    public fun getBlob(index: Int): ByteArray
    /**
     * Reads column 0 of the current row as a long and treats any nonzero value as true, so it
     * suits queries whose answer sits in the first column.
     */
    public fun getBoolean(): Boolean = getLong(0) != 0L
    public fun getLong(index: Int): Long
    public fun getText(index: Int): String
    public fun isNull(index: Int): Boolean
    public fun getColumnCount(): Int
    public fun getColumnName(index: Int): String
    public fun step(): Boolean
    /**
     * Lets the same compiled statement run again.
     */
    public fun reset()
    public override fun close()
}
