/*
 * Class-level marker annotation kept in compiled binaries but not visible through reflection.
 */
package annotations2

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
public annotation class Nullable
