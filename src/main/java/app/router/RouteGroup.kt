/*
 * Parameterless class marker, stored in the compiled output but hidden from runtime reflection.
 */
package app.router

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
public annotation class RouteGroup
