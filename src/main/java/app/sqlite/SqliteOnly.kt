/*
 * A source-only marker that limits the annotated SQLite API to library use under RestrictTo; it is
 * gone after compilation.
 */
package app.sqlite

import androidx.annotation.RestrictTo

@Retention(AnnotationRetention.SOURCE)
@RestrictTo(RestrictTo.Scope.LIBRARY)
annotation class SqliteOnly
