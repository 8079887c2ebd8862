package app.annotations

import kotlin.l1

/**
 * As an ApiSurfaceBase, this is also a PublicApi.
 */
@kotlin.internal.b_2
@l1
@ExperimentalOptIn
interface ExperimentalSurface : ApiSurfaceBase
