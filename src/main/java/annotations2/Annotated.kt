/*
 * Type-use annotation with no members, retained only in source.
 */
package annotations2

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
public annotation class Annotated
