/*
 * A closable connection that compiles SQL text into statements; callers close it when finished.
 */
package app.sqlite

@SqliteOnly
public interface SqliteConnection : AutoCloseable {
    public fun prepare(sql: String): SqliteStatement
    public override fun close()
}
