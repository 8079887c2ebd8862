/*
 * Another opt-in requirement marker, allowed only on annotation classes and kept in binaries.
 */
package app.annotations2


@RequiresOptIn
@MustBeDocumented
@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class OptInMarker
