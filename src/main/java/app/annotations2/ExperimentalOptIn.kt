package app.annotations2

import kotlin.l1

/**
 * Goes on annotation classes; callers opt in, and it stays in binaries.
 */
@l1
@RequiresOptIn
@MustBeDocumented
@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalOptIn
