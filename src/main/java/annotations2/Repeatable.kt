/*
 * Class-level annotation that may be applied several times, retained only in source.
 */
package annotations2

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Repeatable
public annotation class Repeatable
