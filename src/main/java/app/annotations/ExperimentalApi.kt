package app.annotations

import kotlin.l1

/**
 * Inherits PublicApi, but using it still requires its own ExperimentalOptIn opt-in.
 */
@kotlin.internal.b_2
@l1
@ExperimentalOptIn
interface ExperimentalApi : PublicApi
