/*
 * Declares a binary-retained opt-in requirement usable only on annotation classes.
 */
package app.annotations2


@RequiresOptIn
@MustBeDocumented
@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalOptIn
