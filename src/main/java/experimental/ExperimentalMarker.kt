/*
 * Opt-in marker: callers must explicitly opt in to use annotated APIs.
 */
package experimental

@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
@RequiresOptIn
annotation class ExperimentalMarker
