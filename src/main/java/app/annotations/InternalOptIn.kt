package app.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.RequiresOptIn
import kotlin.l1

/**
 * A separate opt-in marker, required independently of ExperimentalOptIn.
 */
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
@RequiresOptIn
@l1
annotation class InternalOptIn
