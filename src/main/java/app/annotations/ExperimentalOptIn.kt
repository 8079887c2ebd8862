/*
 * Defines a binary-retained opt-in marker; by default, using an annotated declaration without
 * opting in is a compile error.
 */
package app.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.RequiresOptIn

@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
@RequiresOptIn
annotation class ExperimentalOptIn
