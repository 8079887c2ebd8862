/*
 * Parameterless marker for classes; with BINARY retention it stays in class files but is not
 * visible to reflection.
 */
package app.router

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
public annotation class RouteAlias
