package app.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.RequiresOptIn
import kotlin.l1

/**
 * BINARY retention keeps the marker in compiled classes for cross-module opt-in checks.
 */
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
@RequiresOptIn
@l1
annotation class ExperimentalOptIn
