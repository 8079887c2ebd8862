/*
 * Shared deferred that album-detail loads wait on until pending wish counts flush.
 */
package com.hk.dordarex.subscribe.usecase

import kotlinx.coroutines.CompletableDeferred

object FlushJobHolder {
    var flushJob: CompletableDeferred<Unit>? = null
}
