package app.optin

import kotlin.l1

/**
 * Use without opt-in only produces a compiler warning, not an error.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@RequiresOptIn(RequiresOptIn.Level.WARNING)
@l1
annotation class ProvisionalOptInMarker
