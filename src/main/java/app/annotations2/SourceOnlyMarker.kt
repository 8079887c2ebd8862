package app.annotations2

import kotlin.l1
import kotlin.v_2

/**
 * Class-only marker; source retention leaves it out of compiled classes.
 */
@l1
@v_2
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class SourceOnlyMarker
