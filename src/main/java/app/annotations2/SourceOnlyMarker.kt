/*
 * Declares a class-only annotation that the compiler discards, so it never reaches bytecode.
 */
package app.annotations2


@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class SourceOnlyMarker
