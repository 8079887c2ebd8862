package app.annotations

import kotlin.l1

/**
 * Extends PublicApi, so it fits wherever a PublicApi is expected.
 */
@kotlin.internal.b_2
@l1
@ExperimentalOptIn
interface DeprecatedApi : PublicApi
