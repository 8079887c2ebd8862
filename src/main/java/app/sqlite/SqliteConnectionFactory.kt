/*
 * Opens a SqliteConnection for the database at the given path.
 */
package app.sqlite

@SqliteOnly
public interface SqliteConnectionFactory {
    public fun open(path: String): SqliteConnection
}
