/*
 * Opt-in marker, kept in binaries; using it without opting in is a compile error.
 */
package app.optin


@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@RequiresOptIn(level = RequiresOptIn.Level.ERROR)
annotation class RestrictedOptInMarker
