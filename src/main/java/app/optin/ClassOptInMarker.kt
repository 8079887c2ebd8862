package app.optin

import kotlin.l1

/**
 * The default opt-in level applies, so use without opt-in fails compilation.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@RequiresOptIn
@l1
annotation class ClassOptInMarker
