package app.annotations

import kotlin.l1

/**
 * The common parent of ExperimentalSurface and InternalSurface, and itself a PublicApi.
 */
@kotlin.internal.b_2
@l1
@ExperimentalOptIn
interface ApiSurfaceBase : PublicApi
