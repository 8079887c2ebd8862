/*
 * Parameterless class marker whose BINARY retention keeps it out of reach of runtime reflection.
 */
package app.router

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
public annotation class RouteTarget
