package app.annotations

import kotlin.l1

/**
 * Carries both markers, so callers must opt in to Experimental and Internal.
 */
@kotlin.internal.b_2
@l1
@ExperimentalOptIn
@InternalOptIn
interface StableOptIn : PublicApi
