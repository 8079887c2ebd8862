package app.annotations

import kotlin.l1

/**
 * A standalone marker outside the PublicApi hierarchy that still needs ExperimentalOptIn.
 */
@ExperimentalOptIn
@l1
@kotlin.internal.b_2
interface ApiSurface
