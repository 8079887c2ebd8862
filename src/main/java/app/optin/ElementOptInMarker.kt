/*
 * Opt-in marker limited to classes and functions; using them without opting in is a compile error.
 */
package app.optin


@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@RequiresOptIn(level = RequiresOptIn.Level.ERROR)
annotation class ElementOptInMarker
