package app.annotations2

import kotlin.l1

/**
 * Marks annotation classes as opt-in requirements, retained in binary output.
 */
@l1
@RequiresOptIn
@MustBeDocumented
@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class PreviewApi
