package app.optin

import kotlin.l1

/**
 * Using a marked class or function without opt-in is a compile error.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@RequiresOptIn(level = RequiresOptIn.Level.ERROR)
@l1
annotation class ElementOptInMarker
