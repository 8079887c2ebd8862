/*
 * Declares a further opt-in requirement, limited to annotation classes and retained in binaries.
 */
package app.annotations2


@RequiresOptIn
@MustBeDocumented
@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class PreviewApi
