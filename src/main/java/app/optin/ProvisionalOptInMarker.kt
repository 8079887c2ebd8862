/*
 * Opt-in marker whose unacknowledged use raises only a compiler warning, not an error.
 */
package app.optin


@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
annotation class ProvisionalOptInMarker
