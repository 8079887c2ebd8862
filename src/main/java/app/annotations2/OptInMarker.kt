package app.annotations2

import kotlin.l1

/**
 * Meta-annotation: users must opt in, and it is kept in binaries.
 */
@l1
@RequiresOptIn
@MustBeDocumented
@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class OptInMarker
