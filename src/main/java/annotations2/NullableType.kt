/*
 * Type-use marker annotation kept in compiled binaries but not visible through reflection.
 */
package annotations2

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.TYPE)
public annotation class NullableType
