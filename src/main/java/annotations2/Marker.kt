/*
 * Memberless annotation declared with an empty @Target, retained only in source.
 */
package annotations2

@Target
@Retention(AnnotationRetention.SOURCE)
public annotation class Marker
