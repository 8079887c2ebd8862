package app.annotations

import kotlin.l1

/**
 * A sibling of ExperimentalSurface under ApiSurfaceBase, with the same opt-in requirement.
 */
@kotlin.internal.b_2
@l1
@ExperimentalOptIn
interface InternalSurface : ApiSurfaceBase
