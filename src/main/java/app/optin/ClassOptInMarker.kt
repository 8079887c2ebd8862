/*
 * Opt-in marker, kept in binaries; unacknowledged use fails with the default error level.
 */
package app.optin


@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@RequiresOptIn
annotation class ClassOptInMarker
