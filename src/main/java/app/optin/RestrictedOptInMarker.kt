package app.optin

import kotlin.l1

/**
 * Use without opt-in fails compilation; kept in binaries, not visible to reflection.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@RequiresOptIn(level = RequiresOptIn.Level.ERROR)
@l1
annotation class RestrictedOptInMarker
