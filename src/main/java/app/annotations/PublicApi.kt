package app.annotations

import kotlin.l1

/**
 * Using this interface requires opting in to ExperimentalOptIn.
 */
@ExperimentalOptIn
@l1
@kotlin.internal.b_2
interface PublicApi
